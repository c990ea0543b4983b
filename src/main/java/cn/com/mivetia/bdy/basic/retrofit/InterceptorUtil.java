/*
 * Builds an OkHttp logging interceptor that writes each log line to Android's log at warning level
 * under this class's tag.
 */
package cn.com.mivetia.bdy.basic.retrofit;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class InterceptorUtil {
    private static  String TAG="InterceptorUtil";

    /**
     * 日志拦截器
     * @return 拦截器
     */

    public static HttpLoggingInterceptor LogInterceptor(){


        HttpLoggingInterceptor httpLoggingInterceptor=new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.w(TAG, "log: "+message);
            }
        });
        // BODY level logs request and response lines, headers and bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return httpLoggingInterceptor;

    }
}
