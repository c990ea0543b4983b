/*
 * Uploads one file, optionally with a cover, and reports the file URL, size and media type through
 * CallBack. The URL joins cdn and local, treating each null as empty. The callback overload is
 * chosen only by whether cover was null.
 */
package com.abc.project.presenter;

import android.graphics.BitmapFactory;

import com.abc.project.http.entities.UpLoadBackBean;
import com.abc.project.http.repository.GankDataRepository;

/**
 * 发帖时上传文件。不带封面的上传回调 callback(url, 宽, 高, 类型)，带封面的回调 callback(url, 封面, 宽, 高, 类型)。
 */
public class IssuePresenter {

    public interface CallBack {
        void callback(String url, int width, int height, String mediaType);

        void callback(String url, String cover, int width, int height, String mediaType);

        void error();
    }

    public void uploadRes(String path, String cover, CallBack callBack) {
        Calls.data(GankDataRepository.uploadRes(path, cover), data -> {
            UpLoadBackBean bean = data.getData();
            // e.g. cdn null and local "/a.jpg" gives "/a.jpg"; both null gives an empty string.
            String url = (bean.getCdn() == null ? "" : bean.getCdn()) + (bean.getLocal() == null ? "" : bean.getLocal());
            int width = bean.getWidth();
            int height = bean.getHeight();
            if (width <= 0 || height <= 0) {
                // 服务端没给宽高时读本地图片的尺寸
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode reads the size without loading pixels; if the file cannot
                // be decoded, outWidth and outHeight stay non-positive.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                // Sizes fall back to 1, so in this branch width and height are always at least 1.
                width = options.outWidth > 0 ? options.outWidth : 1;
                height = options.outHeight > 0 ? options.outHeight : 1;
            }
            // The cover argument only selects the overload; the cover reported is the server's
            // bean.getCover().
            if (cover == null) callBack.callback(url, width, height, bean.getMediaType());
            else callBack.callback(url, bean.getCover(), width, height, bean.getMediaType());
        }, msg -> callBack.error());
    }
}
