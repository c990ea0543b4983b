/*
 * Supplier of the music list; AlControlHelper.getMusicList passes its callback through to it
 * unchanged.
 */
package com.example.alproject;

import com.aliyun.svideo.base.http.HttpCallback;
import com.aliyun.svideo.base.http.MusicFileBean;

import java.util.List;

/** 剪辑器向宿主应用要配乐列表 */
public interface MusicCallBack {
    void getMusicList(HttpCallback<List<MusicFileBean>> callback);
}
