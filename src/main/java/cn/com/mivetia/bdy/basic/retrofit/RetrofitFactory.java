/*
 * Keeps one process-wide factory that prepares a Retrofit builder with a Gson converter and an
 * RxJava2 call adapter, and hands out Retrofit instances whose OkHttp client adds the header set
 * from HeaderIntercepter. The shared static builder is only filled in by the constructor, so it
 * exists once getInstance has run.
 */
package cn.com.mivetia.bdy.basic.retrofit;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * retrofit创建工厂
 */
public class RetrofitFactory {
    public static final String GankHost=host("https://service.example/cloud/");
    public static final String url="service.example";
    private static final String domain=host("https://service.example/cloud/apis/");
    //系统属性api.host（如http://127.0.0.1:8080）替换后台地址的协议与主机
    private static String host(String u){String h=System.getProperty("api.host");return h==null?u:u.replaceFirst("^https?://[^/]+",h);}

    private static final long timeout=15;
    private static RetrofitFactory mRetrofitFactory;
    private static Retrofit.Builder mRetrofitBuilder;
    private Context context;


    private RetrofitFactory(Context context){
        this.context=context;
        // JSON dates are read and written in the pattern yyyy-MM-dd HH:mm:ss.
        Gson gson=new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        mRetrofitBuilder=new Retrofit.Builder()
                .baseUrl(domain)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    public static RetrofitFactory getInstance(Context context){
        if(mRetrofitFactory==null){
            synchronized (RetrofitFactory.class){
                if(mRetrofitFactory==null) {
                    // The application context is stored, so the singleton holds no Activity.
                    mRetrofitFactory=new RetrofitFactory(context.getApplicationContext());
                }
            }
        }
        return mRetrofitFactory;
    }

    public Retrofit getRetrofit(boolean needUrl,boolean needAuthorization){
        // Each call builds a new client with 15-second connect, read and write timeouts and sets
        // it on the shared builder before building, so the returned Retrofit sends headers
        // according to the two flags.
        final OkHttpClient okHttpClient=new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout,TimeUnit.SECONDS)
                .writeTimeout(timeout,TimeUnit.SECONDS)
                .addInterceptor(new HeaderIntercepter(needUrl,needAuthorization,context))
                .build();


        return mRetrofitBuilder.client(okHttpClient).build();
    }
}
