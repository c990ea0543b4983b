package cn.com.mivetia.bdy.basic.common.wx;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.ToastUtil;

/**
 * 微信授权登录：拉起微信授权，结果回到 wxapi.WXEntryActivity
 */
public class WXLogin {
    public static final String STATE = "wx_login";
    private final IWXAPI api;

    public WXLogin(Context context) {
        String appId = context.getString(R.string.basic_wx_app_id);
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
        ToastUtil.init(context);
    }

    public void wxLogin() {
        if (!api.isWXAppInstalled()) {
            ToastUtil.show("您还没有安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = STATE;
        api.sendReq(req);
    }
}
