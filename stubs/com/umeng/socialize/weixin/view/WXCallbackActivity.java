// Stand-in for Umeng share-wx (com.umeng.socialize.weixin.view): receives WeChat's callback intent, hands the answer to the
// handler of the request that asked (Umeng's platform handler; here the one the asking code set), logs it, closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
    private static IWXAPIEventHandler handler;

    public static void setEventHandler(IWXAPIEventHandler h) {
        handler = h;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)) finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("WXCallbackActivity", "type=" + resp.getType() + " errCode=" + resp.errCode + " " + resp.errStr);
        if (handler != null) handler.onResp(resp);
        finish();
    }
}
