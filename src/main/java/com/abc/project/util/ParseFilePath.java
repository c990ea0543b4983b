/*
 * Resolves a media Uri to a file path: file and scheme-less Uris use their path directly, others
 * are queried for the DATA column. getUri and getImgUri turn a resolvable, existing path into a
 * file Uri and otherwise return the input unchanged.
 */
package com.abc.project.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/** 把 content:// 的媒体地址解析成文件地址 */
public class ParseFilePath {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        String path = null;
        // Query failures are logged and leave path null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex gives -1 when the provider has no such column.
                if (index > -1) path = cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /** 拍照得到的地址：能找到文件时返回文件地址，否则原样返回 */
    public static Uri getUri(Context context, Uri uri) {
        String path = getPath(context, uri);
        // The file must exist, so a path that no longer exists falls back to the original Uri.
        return path != null && new File(path).exists() ? Uri.fromFile(new File(path)) : uri;
    }

    /** 相册选中的图片地址 */
    public static Uri getImgUri(Context context, Uri uri) {
        return getUri(context, uri);
    }
}
