/*
 * Keeps a context and an optional music list provider in static fields. Music list requests go to
 * the provider, or get an empty list when there is none. A chosen video is handed straight back to
 * the calling page as an OK result. setMusicCallBack has to run before getMusicList for the
 * provider to be used.
 */
package com.example.alproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.aliyun.svideo.base.http.HttpCallback;
import com.aliyun.svideo.base.http.MusicFileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 与阿里云短视频剪辑器的桥。剪辑器本身不在本工程：startEditor 不做剪辑，
 * 直接把所选视频作为剪辑结果交回打开相册的页面（结果 Intent 的 "path"、"duration"）。
 */
public class AlControlHelper {
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_DURATION = "duration";

    private static Context context;
    /**
     * Null until setMusicCallBack is called; getMusicList checks it on every call.
     */
    private static MusicCallBack musicCallBack;

    /** 剪辑器的初始化参数（应用名、包名、版本）只有真剪辑器用得上，这里只记下上下文 */
    public static void init(Context ctx, String appName, String packageName, String version, long versionCode) {
        context = ctx;
    }

    public static void setMusicCallBack(MusicCallBack callBack) {
        musicCallBack = callBack;
    }

    /** 剪辑器取配乐列表：由宿主应用提供，未提供时为空列表 */
    public static void getMusicList(HttpCallback<List<MusicFileBean>> callback) {
        if (musicCallBack != null) {
            musicCallBack.getMusicList(callback);
        } else {
            // With no provider the callback still gets onSuccess, with an empty list, so the
            // caller always receives an answer at once.
            callback.onSuccess(new ArrayList<>());
        }
    }

    /** 打开剪辑：把视频原样作为结果返回给 activity 的调用方并关闭 activity */
    public static void startEditor(Activity activity, String path, int duration) {
        Intent result = new Intent();
        result.putExtra(EXTRA_PATH, path);
        result.putExtra(EXTRA_DURATION, duration);
        // The result is set before finish so that it reaches the activity that started this one
        // for a result.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
