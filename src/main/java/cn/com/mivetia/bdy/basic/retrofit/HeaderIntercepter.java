/*
 * OkHttp interceptor that copies each outgoing request and adds a fixed set of headers, plus an
 * optional url header and a Bearer Authorization header chosen by the two constructor flags,
 * before passing the request down the chain.
 */
package cn.com.mivetia.bdy.basic.retrofit;

import android.content.Context;

import cn.com.mivetia.bdy.basic.common.TokenUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderIntercepter implements Interceptor {

    private boolean needUrl;
    private boolean needAuthorization;
    private Context context;

    public HeaderIntercepter(boolean needUrl,boolean needAuthorization,Context context){
        this.needUrl=needUrl;
        this.needAuthorization=needAuthorization;
        this.context=context;
    }



    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request=chain.request();
        // The token is read on every request, so a token saved after a refresh is sent by the next
        // call without rebuilding the client.
        String accessToken= TokenUtil.getToken(context);
        Request.Builder builder=request.newBuilder()
                    .addHeader("token",accessToken)
                    .addHeader("backos","phone")
                    .addHeader("Referer","https://service.example");
        if(needUrl){
            builder.addHeader("url","service.example");
        }
        if(needAuthorization){
            builder.addHeader("Authorization","Bearer "+accessToken);
        }
        request=builder.build();

        return chain.proceed(request);
    }






}
