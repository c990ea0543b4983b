/*
 * Runs WeChat sign-in. wxLogin makes this object the callback handler and sends an auth request.
 * onResp only accepts the auth reply that carries STATE; it trades the code for a WeChat token and
 * then fetches the user's profile. signIn posts that profile to the app backend. A 200 reply
 * carries the app user, which is saved to the USER table, and its RSA-encrypted tokens are decoded
 * into TokenUtil. Any other code sends the user to phone binding. Network calls run on the io
 * scheduler, and their results arrive on the main thread.
 */
package cn.com.mivetia.bdy.basic.common.wx;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.activity.UserPhoneBindActivity;
import cn.com.mivetia.bdy.basic.common.RSAUtil;
import cn.com.mivetia.bdy.basic.common.ToastUtil;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.entity.wx.WXUser;
import cn.com.mivetia.bdy.basic.greendao.ope.UserDaoOpe;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.user.UserService;
import cn.com.mivetia.bdy.basic.retrofit.wx.WXObserver;
import cn.com.mivetia.bdy.basic.retrofit.wx.WXService;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 微信授权登录：拉起微信授权，结果回到 wxapi.WXEntryActivity 再交给这里：
 * 用授权码换 token、取微信用户信息，提交后台；已绑定手机的微信直接登录，新的微信用户去绑定手机（UserPhoneBindActivity）
 */
public class WXLogin implements IWXAPIEventHandler {
    /**
     * WeChat sends this back in the auth reply. onResp ignores replies without it, so other WeChat
     * responses are never treated as a login.
     */
    public static final String STATE = "wx_login";
    //系统属性api.host（如http://127.0.0.1:8080）同样替换微信接口的协议与主机
    private static final String WX_API = System.getProperty("api.host", "https://api.weixin.qq.com") + "/";
    private final IWXAPI api;
    private final Context context;

    public WXLogin(Context context) {
        this.context = context;
        String appId = context.getString(R.string.basic_wx_app_id);
        // The API object is built on the application context. registerApp runs before any sendReq
        // call.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
        // ToastUtil is initialised here so the messages below can show even if nothing else has
        // called init.
        ToastUtil.init(context);
    }

    public void wxLogin() {
        // Without WeChat installed there is nothing to open, so the method stops early.
        if (!api.isWXAppInstalled()) {
            ToastUtil.show("您还没有安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = STATE;
        // The callback activity passes responses to the handler set here, and onResp clears it
        // again once the matching reply arrives.
        WXCallbackActivity.setEventHandler(this);
        api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Type and state are checked before the handler is cleared, so unrelated responses leave
        // the login waiting.
        if (!(resp instanceof SendAuth.Resp) || !STATE.equals(((SendAuth.Resp) resp).state)) return;
        WXCallbackActivity.setEventHandler(null);
        // A user cancel gets its own message. Every other code that is not OK is reported as an
        // authorization failure.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            ToastUtil.show(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消微信登录" : "微信授权失败");
            return;
        }
        // A separate Retrofit instance points at WX_API, because the WeChat endpoints are on a
        // different host from the app backend.
        final WXService wx = new Retrofit.Builder().baseUrl(WX_API).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(WXService.class);
        wx.accessToken(context.getString(R.string.basic_wx_app_id), context.getString(R.string.basic_wx_app_secret),
                        ((SendAuth.Resp) resp).code, "authorization_code")
                .flatMap(token -> {
                    // A reply without access_token becomes an IOException, so the chain fails
                    // instead of calling userinfo with a null token.
                    if (token.getAccess_token() == null) throw new IOException("微信授权失败");
                    return wx.userinfo(token.getAccess_token(), token.getOpenid());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WXObserver<WXUser>(context) {
                    @Override
                    public void onSuccess(WXUser user) {
                        // A profile without an openid can't identify the user, so signIn is
                        // skipped.
                        if (user.getOpenid() == null) ToastUtil.show("获取微信用户信息失败");
                        else signIn(user);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    private void signIn(final WXUser wxUser) {
        RetrofitFactory.getInstance(context).getRetrofit(false, false)
                .create(UserService.class)
                .wechatno(wxUser)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<Object>>(context) {
                    @Override
                    public void onSuccess(Result<Object> data) {
                        // Every code other than 200 takes this path. The WeChat profile goes to
                        // the bind screen as the "user" extra.
                        if (data.getCode() != 200) { //未绑定手机的微信用户：绑定手机后登录
                            context.startActivity(new Intent(context, UserPhoneBindActivity.class).putExtra("user", wxUser));
                            return;
                        }
                        // data.getData() arrives as an untyped object. Turning it back into JSON
                        // and parsing that gives a typed User.
                        User user = JSON.parseObject(JSONObject.toJSONString(data.getData()), User.class);
                        // The same delete-then-insert as TokenUtil.saveUser, which leaves this
                        // user as the only row.
                        UserDaoOpe.deleteAllData(context);
                        UserDaoOpe.insertData(context, user);
                        // Both tokens arrive RSA-encrypted. The refresh token field is a JSON
                        // object whose "value" holds the ciphertext. A failed decode stores ""
                        // instead of throwing.
                        TokenUtil.saveToken(RSAUtil.decode(user.getAccessToken()),
                                RSAUtil.decode(JSON.parseObject(user.getRefreshToken()).getString("value")), context);
                        ToastUtil.show("登录成功");
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
