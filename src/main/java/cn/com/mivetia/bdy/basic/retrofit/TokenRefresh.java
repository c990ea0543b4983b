/*
 * Refreshes the stored access and refresh tokens through UserService, and a flag on a lazily
 * created singleton lets only one refresh request run at a time. refresh sets isRequesting,
 * request clears it on each early exit, and the observer's onFinish clears it when the call ends;
 * until then further refresh calls are ignored.
 */
package cn.com.mivetia.bdy.basic.retrofit;

import android.content.Context;
import android.content.Intent;

import cn.com.mivetia.bdy.basic.activity.LoginActivity;
import cn.com.mivetia.bdy.basic.common.RSAUtil;
import cn.com.mivetia.bdy.basic.common.ToastUtil;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.TokenResult;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.retrofit.user.UserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TokenRefresh {

    private static TokenRefresh tokenRefresh;
    private boolean isRequesting=false;

    private TokenRefresh(){

    }

    public static TokenRefresh getInstance(){
        if(tokenRefresh==null){
            tokenRefresh=new TokenRefresh();
        }
        return tokenRefresh;
    }

    /**
     * 刷新token
     */
    public void refresh(Context context){
        if(!isRequesting){
            isRequesting=true;
            request(context);
        }
    }

    private void request(final Context context){
        String refresh_token=TokenUtil.getRefreshToken(context);
        String access_token=TokenUtil.getToken(context);
        if("".equals(refresh_token)){
            isRequesting=false;
            return;
        }
        User user=TokenUtil.getUser(context);
        if(user==null){
            isRequesting=false;
            return;
        }
        String id= user.getId();
        // This call adds neither the url header nor the Authorization header, though the
        // interceptor still sends the stored token header.
        UserService userService=RetrofitFactory.getInstance(context).getRetrofit(false,false).create(UserService.class);

        // The refresh token, the current access token and the user id are each passed through
        // RSAUtil.encode. The call runs on an IO thread and results arrive on the main thread,
        // where the toast and the activity start happen.
        userService.refreshToken(RSAUtil.encode(refresh_token),RSAUtil.encode(access_token),RSAUtil.encode(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<TokenResult>>(context) {

                               @Override
                               public void onFinish() {
                                    isRequesting=false;
                               }

                               @Override
                               public void onSuccess(Result<TokenResult> tokenResultResult) {
                                   // Responses get here only after RetrofitObserver.onNext has
                                   // screened them. A 200 decodes both returned tokens and stores
                                   // them; a 222 leaves the stored tokens as they are.
                                   if(tokenResultResult.getCode()==200) {
                                       String at = tokenResultResult.getData().getAccess_token();
                                       String rt = tokenResultResult.getData().getRefresh_token();
                                       TokenUtil.saveToken(RSAUtil.decode(at), RSAUtil.decode(rt), context);
                                   }else if(tokenResultResult.getCode()==413){//登陆过期，重新登录
                                       ToastUtil.show("登陆过期，请重新登录");
                                       Intent intent =new Intent(context, LoginActivity.class);
                                       context.startActivity(intent);
                                       return;
                                   }else if(tokenResultResult.getCode()==222){
                                       return;
                                   }else{
                                       // A 401 reply, for example, calls refresh again in onNext,
                                       // which is ignored because isRequesting is still true, and
                                       // then reaches this branch, which calls
                                       // TokenUtil.deleteToken.
                                       TokenUtil.deleteToken(context);
                                   }
                               }

                });

    }
}
