/*
 * Exposes UserWXPayEntryActivity under this package's wxapi name, without adding any behavior.
 */
package com.galretix.yun.wxapi;

import net.duohuo.magappx.common.pay.wxapi.UserWXPayEntryActivity;

public class WXPayEntryActivity extends UserWXPayEntryActivity {
}
