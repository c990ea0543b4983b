/*
 * Shared OkHttp client and Retrofit service for the circle API, both built lazily once under the
 * class lock. The service uses that client, Gson conversion and RxJava2 Observables. Every request
 * sent through the client passes one interceptor. The interceptor applies redirect and, when the
 * config has an application and a non-empty token, sets the token headers.
 */
package com.abc.project.http;

import android.text.TextUtils;

import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;

import com.abc.project.CircleSdkConfig;
import com.abc.project.http.entities.BannerDetailsData;
import com.abc.project.http.entities.CircleDetailsResponseData;
import com.abc.project.http.entities.CircleFirstCommentDetailsResponseData;
import com.abc.project.http.entities.CircleMainBannerAndElementsData;
import com.abc.project.http.entities.CircleMainTabConfigResponseData;
import com.abc.project.http.entities.CircleOneDetailsResponseData;
import com.abc.project.http.entities.CircleSecondCommentDetailsResponseData;
import com.abc.project.http.entities.CircleSelectResponseData;
import com.abc.project.http.entities.CircleThemeResponseData;
import com.abc.project.http.entities.DoLikeListResponseData;
import com.abc.project.http.entities.EmptyStringResponseData;
import com.abc.project.http.entities.MusicResponseData;
import com.abc.project.http.entities.UploadResResponseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 圈子接口，地址相对于 RetrofitFactory.GankHost；系统属性 api.host 设置时，每个请求（含完整地址的上传）的协议、主机和端口换成它的。
 */
public class ApiClient {
    private static GankDataService service;
    private static OkHttpClient client;

    /**
     * Also used by HttpHelper, so both services share timeouts and the interceptor.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        // The URL is rewritten before anything else, so header changes go to the
                        // redirected request.
                        Request.Builder builder = request.newBuilder().url(redirect(request.url()));
                        // The token is read only once an application is set on the config.
                        String token = CircleSdkConfig.getInstance().getApplication() == null ? null : CircleSdkConfig.getInstance().getToken();
                        if (!TextUtils.isEmpty(token)) {
                            // header() replaces any existing value, so an explicit token argument
                            // such as doCollectionTheme's is overwritten when the config token is
                            // non-empty.
                            builder.header("token", token);
                            // Authorization is added only if absent, so a caller's own value wins.
                            if (request.header("Authorization") == null) builder.header("Authorization", "Bearer " + token);
                        }
                        return chain.proceed(builder.build());
                    })
                    .build();
        }
        return client;
    }

    /**
     * Reads the system property on each call, so a change takes effect on the next request. Only
     * scheme, host and port change; path and query stay. A value without a port gets HttpUrl's
     * default for its scheme, 80 or 443.
     */
    public static HttpUrl redirect(HttpUrl url) {
        String host = System.getProperty("api.host");
        HttpUrl to = TextUtils.isEmpty(host) ? null : HttpUrl.parse(host);
        // An empty or unparsable property leaves the URL untouched.
        if (to == null) return url;
        return url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }

    /**
     * Synchronized lazy init like getClient; relative endpoint paths resolve against GankHost.
     */
    public static synchronized GankDataService getGankDataService() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(RetrofitFactory.GankHost)
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(GankDataService.class);
        }
        return service;
    }

    public interface GankDataService {
        @GET("circle/api/element/tab")
        Observable<CircleMainTabConfigResponseData> getCircleMainTabConfigData();

        @GET("circle/api/element/list")
        Observable<CircleMainBannerAndElementsData> getCircleMainBannerAndElementsData();

        @GET("circle/api/banner/list")
        Observable<BannerDetailsData> getCircleMainBannerDetailsData(@QueryMap Map<String, String> map);

        @POST("circle/api/theme/list")
        Observable<CircleThemeResponseData> getCircleThemeListData(@Body JsonObject param);

        @GET("circle/api/theme/details")
        Observable<CircleDetailsResponseData> getCircleDetailsData(@QueryMap Map<String, String> map);

        @Multipart
        @POST
        Observable<UploadResResponseData> uploadRes(@HeaderMap Map<String, String> headers, @PartMap Map<String, RequestBody> params, @Url String url);

        @GET("circle/api/comment/list")
        Observable<CircleFirstCommentDetailsResponseData> getFirstCommentReplyDetailsData(@QueryMap Map<String, String> map);

        @GET("circle/api/comment/child")
        Observable<CircleSecondCommentDetailsResponseData> getSecondCommentReplyDetailsData(@QueryMap Map<String, String> map);

        @POST("circle/api/theme/like")
        Observable<EmptyStringResponseData> doLikeTheme(@Body JsonObject param);

        @POST("circle/api/comment/add")
        Observable<EmptyStringResponseData> doCommentAndReply(@Body JsonObject param);

        @GET("circle/api/circle/details")
        Observable<CircleOneDetailsResponseData> getCircleOneDetailsData(@QueryMap Map<String, String> map);

        @GET("circle/api/circle/list")
        Observable<CircleSelectResponseData> getCircleSelectData(@QueryMap Map<String, String> map);

        @POST("circle/api/theme/add")
        Observable<EmptyStringResponseData> doSendCircle(@Body JsonObject param);

        @POST("circle/api/follow")
        Observable<EmptyStringResponseData> doFollowTheme(@Body JsonObject param);

        /**
         * This token argument is replaced by the interceptor whenever the config token is
         * non-empty.
         */
        @POST("circle/api/theme/collect")
        Observable<EmptyStringResponseData> doCollectionTheme(@Header("token") String token, @Body JsonObject param);

        @POST("circle/api/music/list")
        Observable<MusicResponseData> getMusic(@Header("token") String token, @Body JsonObject param);

        @POST("circle/api/theme/likes")
        Observable<DoLikeListResponseData> getDoLikeList(@Header("token") String token, @Body JsonObject param);
    }
}
