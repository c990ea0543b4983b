/*
 * Sends GET requests and JSON POST requests through HttpHelper's string service and turns each
 * response body into a typed object for a CallBack. Both base methods enqueue a Retrofit call and
 * parse the body with Gson limited to @Expose fields. They then either pass the object straight on
 * (isReturn) or first run it through resultCheck, which shows a toast and reports an error unless
 * the code is "200" and success is set. getSmCode is a ready-made GET for a phone verification
 * code, while getSign and getGuiKey build a key-ordered signature string and a hashed identifier.
 */
package com.abc.project.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.abc.project.bean.result.BaseResult;
import com.abc.project.util.MD5Util;
import com.abc.project.util.StringCheck;
import com.abc.project.util.Sys;
import com.abc.project.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.Iterator;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpRequestHelper {
    /**
     * Appended to the end of the string getSign builds.
     */
    static final String KEY = "YOUR_SIGN_KEY";
    /**
     * Uses isReturn true, so the caller receives the parsed result even when its code is not
     * "200", and no toast is shown.
     */
    public static void getSmCode(Context c,  String phoneNum, CallBack<BaseResult> callBack) {
        TreeMap<String, String> pam = getMap();
        pam.put("phoneNum", phoneNum);
        baseGet(c,"xgj/app/login/verificationCode",pam,true,BaseResult.class,callBack);
    }

    /**
     * Defaults isReturn to false, so every response goes through resultCheck.
     */
    public static <T> Call<String> baseGet(final Context c, final String path,  final TreeMap<String, String> pam, final Class<T> classs, final CallBack<T> callBack){
        return baseGet(c,path,pam,false,classs,callBack);
    }

    /**
     * The URL is HttpHelper.BASE_URL plus path. The returned Call lets callers cancel the request;
     * results always arrive through callBack.
     */
    public static <T> Call<String> baseGet(final Context c, final String path, final TreeMap<String, String> pam, final boolean isReturn, final Class<T> classs, final CallBack<T> callBack){
        Call<String> stringCall = HttpHelper.getStringService().requestBaseGet(HttpHelper.BASE_URL + path, pam);
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Sys.out(response.toString());
                Sys.out(response.body());
                // An empty body is reported with the fixed error message and never reaches Gson.
                if(StringCheck.isEmptyString(response.body())){
                    callBack.error("请求异常，请重试！");
                    return;
                }
                Gson gson = new GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation()
                        .create();
                BaseResult baseResult=null;
                try{
                    // classs must be BaseResult or a subtype; any other class makes this cast
                    // throw, which the JsonSyntaxException handler does not catch.
                    baseResult = (BaseResult) gson.fromJson(response.body(), classs);
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                    baseResult = null;
                }

                // Gson returns null for a body that is JSON null, so that case ends here with the
                // error message too.
                if(baseResult==null){
                    callBack.error("请求异常，请重试！");
                    return;
                }
                if(isReturn){
                    // Parses the body again to get the typed T; the earlier value was only needed
                    // as a BaseResult for the checks.
                    callBack.back(gson.fromJson(response.body(), classs));
                }else{
                    if(resultCheck(c,baseResult)){
                        callBack.back(gson.fromJson(response.body(), classs));
                    }else{
                        // The message is null because resultCheck has already shown its own toast.
                        callBack.error(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                // Network failures and cancelled calls both end here with the fixed error message.
                callBack.error("请求异常，请重试！");

            }
        });
        return stringCall;
    }

    public static <T> Call<String> basePost(final Context c, final String path, final TreeMap<String, String> pam, final Class<T> classs, final CallBack<T> callBack){
        return basePost(c,path,pam,false,classs,callBack);
    }

    /**
     * Sends pam as a JSON object whose keys come out in TreeMap order, for example
     * {"phoneNum":"123"}. Response handling matches baseGet.
     */
    public static <T> Call<String> basePost(final Context c, final String path, final TreeMap<String, String> pam, final boolean isReturn, final Class<T> classs, final CallBack<T> callBack){
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), gson.toJson(pam));

        Call<String> stringCall = HttpHelper.getStringService().requestBase(HttpHelper.BASE_URL + path, body);
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Sys.out(response.toString());
                Sys.out(response.body());
                if(StringCheck.isEmptyString(response.body())){
                    callBack.error("请求异常，请重试！");
                    return;
                }
                Gson gson = new GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation()
                        .create();
                BaseResult baseResult = null;
                try{
                    baseResult = (BaseResult) gson.fromJson(response.body(), classs);
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                    baseResult = null;
                }

                if(baseResult==null){
                    callBack.error("请求异常，请重试！");
                    return;
                }
                if(isReturn){
                    callBack.back(gson.fromJson(response.body(), classs));
                }else {
                    if(resultCheck(c,baseResult)){
                        callBack.back(gson.fromJson(response.body(), classs));
                    }else{
                        callBack.error(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                callBack.error("请求异常，请重试！");
            }
        });
        return stringCall;
    }

    /**
     * back receives the parsed response; error receives a message, or null when a toast was
     * already shown.
     */
    public interface CallBack<T> {
        void back(T baseResult);
        void error(String msg);
    }

    /**
     * A TreeMap keeps parameters sorted by key, which the signature order in getSign depends on.
     */
    private static TreeMap<String, String> getMap() {
        TreeMap<String, String> pam = new TreeMap<>();
        return pam;
    }

    private static TreeMap<String, String> getMap(String token) {
        TreeMap<String, String> pam = new TreeMap<>();
        return pam;
    }

    // joins non-empty params as key=value&... in key order and appends the sign key
    private static String getSign(TreeMap<String, String> pam) {
        StringBuilder builder = new StringBuilder();
        try {
            Iterator<String> iterator = pam.keySet().iterator();
            while (iterator.hasNext()) {
                String tkey = iterator.next();
                String value = pam.get(tkey);
                if (!StringCheck.isEmptyString(value)) {
                    builder.append(tkey);
                    builder.append("=");
                    builder.append(value);
                    builder.append("&");
                }
            }
            // Drops the trailing '&': {b=2, a=1, c=""} gives "a=1&b=2" followed by KEY. With no
            // non-empty value the builder is empty, so this throws and the method returns "error".
            builder.deleteCharAt(builder.length() - 1);
            builder.append(KEY);
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "error";
    }

    /**
     * Success needs both code "200" and isSuccess(); otherwise a toast shows the server's msg, or
     * the fixed message when msg is empty, and false is returned.
     */
    public static boolean resultCheck(Context c, BaseResult baseResult){
        if (baseResult == null) {
            Sys.out("resultCheck1");
            ToastUtils.showToast(c,"请求异常，请重试！");
            return false;
        }else if("200".equals(baseResult.getCode()) && baseResult.isSuccess()){
            return true;
        }else{
            Sys.out("resultCheck2");
            if(!StringCheck.isEmptyString(baseResult.getMsg())){
                Sys.out("resultCheck3");
                ToastUtils.showToast(c,baseResult.getMsg());
            }else{
                Sys.out("resultCheck4");
                ToastUtils.showToast(c,"请求异常，请重试！");
            }
            return false;
        }
    }

    /**
     * Hashes ANDROID_ID followed by a random number in [0,100) as text and the current millis, so
     * each call returns a different value.
     */
    public static String getGuiKey(final Context mcontext) {
        String uuid = Math.random() * 100 + "" + System.currentTimeMillis();
        ContentResolver cr = mcontext.getContentResolver();
        String id = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
        uuid = id + uuid;
        uuid = MD5Util.MD5(uuid);
        return uuid;
    }
}
