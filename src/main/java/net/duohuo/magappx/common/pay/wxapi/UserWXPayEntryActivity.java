/*
 * Receives WeChat SDK callbacks for payments. onCreate builds the API with the app id from
 * resources and passes it the launching intent; when the SDK does not handle that intent, the
 * screen closes at once. A handled intent ends in onReq or onResp, and both finish the activity,
 * so it does not stay on screen.
 */
package net.duohuo.magappx.common.pay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fennotix.app.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.ioc.Ioc;

/**
 * 微信支付结果：微信回到 wxapi.WXPayEntryActivity，结果提示并以事件 EVENT_PAY（errCode, errStr）发给等待支付的页面
 */
public class UserWXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String EVENT_PAY = "wxPayResult";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.basic_wx_app_id));
        if (!api.handleIntent(getIntent(), this)) finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A new intent delivered to the running instance is handled the same way as the first one.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses show a toast and fire the event; any other response type just closes
        // the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Toast.makeText(this, resp.errCode == BaseResp.ErrCode.ERR_OK ? "支付成功"
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付已取消" : "支付失败", Toast.LENGTH_SHORT).show();
            // Listeners receive errCode and errStr as the event's arguments, after the toast is
            // shown.
            Ioc.get(EventBus.class).fireEvent(EVENT_PAY, resp.errCode, resp.errStr);
        }
        finish();
    }
}
