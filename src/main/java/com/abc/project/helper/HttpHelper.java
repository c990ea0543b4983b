/*
 * Lazily builds one Retrofit service whose calls return raw response bodies as strings. It shares
 * ApiClient's OkHttp client, so these requests also get its host rewrite and token headers. The
 * GET takes a query map and the POST takes a ready RequestBody, and both take their address
 * through @Url.
 */
package com.abc.project.helper;

import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;

import com.abc.project.http.ApiClient;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/** 返回原始字符串的请求，由 HttpRequestHelper 自行解析 */
public class HttpHelper {
    public static final String BASE_URL = RetrofitFactory.GankHost;
    private static StringService stringService;

    public interface StringService {
        @GET
        Call<String> requestBaseGet(@Url String url, @QueryMap Map<String, String> params);

        @POST
        Call<String> requestBase(@Url String url, @Body RequestBody body);
    }

    /**
     * Synchronized so concurrent first calls build a single instance.
     */
    public static synchronized StringService getStringService() {
        if (stringService == null) {
            stringService = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(ApiClient.getClient())
                    .addConverterFactory(new Converter.Factory() {
                        @Override
                        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                            // Converts only String responses, by reading the whole body. Other
                            // types get null, so Retrofit tries further factories and fails when
                            // none match.
                            return type == String.class ? (Converter<ResponseBody, String>) ResponseBody::string : null;
                        }
                    })
                    .build()
                    .create(StringService.class);
        }
        return stringService;
    }
}
