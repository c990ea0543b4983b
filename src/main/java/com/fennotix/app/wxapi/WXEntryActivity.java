/*
 * Exposes WXCallbackActivity under this package's wxapi name, without adding any behavior.
 */
package com.fennotix.app.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
