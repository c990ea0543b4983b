/*
 * Queries the device media store on a worker thread and reports back on the UI thread.
 * loadImageOnBackground reads one window of images, plus every video when hasVideo is set and
 * start is zero. It groups the images by album name and merges images and videos into one list
 * sorted newest first, then posts the three results to the listener. Any failure in the worker
 * becomes an error callback, and read does the cursor paging by position.
 */
package com.abc.project.imgsread;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 在后台线程读取媒体库中的图片（及视频），按修改时间倒序分页返回；视频只在第一页读取。
 */
public class ImageReadHelper {

    public enum ReadMode {
        FIND_IMAGE_ONLEY
    }

    /**
     * Calls come as reading first, then one of done or error; reading runs on the caller's thread,
     * done and error on the UI thread.
     */
    public interface StateListener {
        /** groups：按相册分组的本页图片，all：本页全部，videos：视频 */
        void done(Map<String, List<ImageInfoBean>> groups, List<ImageInfoBean> all, List<ImageInfoBean> videos);

        void error();

        void reading();
    }

    /**
     * start is inclusive and end exclusive, as cursor positions in newest-first order; e.g. start
     * 0, end 50 yields at most 50 images, and a start past the last row yields none.
     */
    public void loadImageOnBackground(final Activity activity, final boolean hasVideo, ReadMode mode, final StateListener listener, final int start, final int end) {
        listener.reading();
        new Thread(() -> {
            try {
                final List<ImageInfoBean> images = read(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, start, end);
                // Videos are read in full only on the first page, so later pages get an empty
                // video list and never repeat them.
                final List<ImageInfoBean> videos = hasVideo && start == 0
                        ? read(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, 0, Integer.MAX_VALUE) : new ArrayList<>();
                // LinkedHashMap keeps albums in the order their first image appears, which follows
                // the newest-first query order.
                final Map<String, List<ImageInfoBean>> groups = new LinkedHashMap<>();
                for (ImageInfoBean bean : images) {
                    List<ImageInfoBean> group = groups.get(bean.getBucket());
                    // Bucket is never null here because read substitutes a fallback name.
                    if (group == null) groups.put(bean.getBucket(), group = new ArrayList<>());
                    group.add(bean);
                }
                // Videos are appended after images, so the sort is needed to interleave them by
                // date; the sort is stable, so at equal times images stay ahead.
                final List<ImageInfoBean> all = new ArrayList<>(images);
                all.addAll(videos);
                new ImageReadShortHelper().sortByModified(all);
                // groups holds images only; videos reach the listener separately and inside all.
                activity.runOnUiThread(() -> listener.done(groups, all, videos));
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(listener::error);
            }
        }).start();
    }

    /**
     * Returns an empty list when the query gives no cursor or start is outside the rows.
     */
    private List<ImageInfoBean> read(Context context, Uri uri, boolean video, int start, int end) {
        List<ImageInfoBean> list = new ArrayList<>();
        // Column order matters: values are read by index 0 to 3, and 4 for video duration.
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            if (cursor == null || !cursor.moveToPosition(start)) return list;
            // i counts rows read so far from start; e.g. start 10, end 12 reads positions 10 and
            // 11, and an earlier end of the cursor stops sooner.
            int i = start;
            do {
                ImageInfoBean bean = new ImageInfoBean();
                bean.setId(cursor.getString(0));
                bean.setFilePath(cursor.getString(1));
                // The thumbnail is the file path itself; no separate thumbnail is queried.
                bean.setThumbnails(cursor.getString(1));
                // Media store DATE_MODIFIED is in seconds, so modified here is seconds too.
                bean.setModified(cursor.getLong(2));
                // Rows without an album name are grouped under one fixed fallback name.
                bean.setBucket(cursor.getString(3) == null ? "其他" : cursor.getString(3));
                bean.setVideo(video);
                // Media store DURATION is in milliseconds.
                if (video) bean.setDuration(cursor.getInt(4));
                list.add(bean);
            } while (++i < end && cursor.moveToNext());
        }
        return list;
    }
}
