/*
 * Compresses a list of image paths with Luban and reports the resulting file paths through
 * CompressInerface.success. compress runs Luban synchronously on its own worker thread, while
 * compressThread and compressThreadQ use Luban's asynchronous launch with a listener. All three
 * reset the shared fields hasFaild, cleanList, upIdmap, position and allSize before they start.
 * Each processed image, whether it succeeds or fails, advances position, and the callback fires
 * when position reaches allSize. compressThreadQ first copies MediaStore id entries into local
 * files through getFileQ.
 */
package com.abc.project.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.abc.project.util.FileUtils;
import com.abc.project.util.Sys;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CompressHelper {

    /**
     * Guards the worker loop in compress. stop clears it so the loop ends after the image
     * currently being compressed.
     */
    private boolean runing = false;
    /**
     * Set when any image yields no output. It is passed to success beside the list, which holds
     * only the successful paths.
     */
    private boolean hasFaild = false;

    /**
     * Counts finished inputs, successes and failures alike. Completion is detected by comparing it
     * with allSize.
     */
    private int position = 0;
    private int allSize=0;

    /**
     * onError stores position to "null" here. checkAndBack2View uses the keys as array indexes, so
     * they must stay in the range 0 to allSize-1.
     */
    private Map<Integer, String> upIdmap = new HashMap<>();
    private List<String> cleanList = new ArrayList<>();

    private CompressInerface compressInerface;
    private Thread thread;

    /**
     * The paths list holds successful outputs only, in the order they finished, so its size can be
     * smaller than the input.
     */
    public interface CompressInerface {
        void success(List<String> paths, boolean hasFaild);
    }

    public void setCompressInerface(CompressInerface compressInerface) {
        this.compressInerface = compressInerface;
    }

    /**
     * A previous thread is stopped and joined before the fields are reset, so it cannot write into
     * the new lists. If that run was still active, stop leaves compressInerface null, and a
     * listener has to be set again for this run to report.
     */
    public void compress(final Activity activity, final List<String> pathlist) {
        if (thread != null) {
            stop();
            try {
                thread.join();//等上一次的线程结束，再用这些字段
            } catch (InterruptedException e) {
                Sys.out("??:join..." + e.getMessage());
            }
        }
        // With an empty list allSize is 0, the loop never runs and success is never called.
        allSize = pathlist.size();

        hasFaild = false;
        cleanList = new ArrayList<>();
        upIdmap = new HashMap<>();
        runing = true;
        position=0;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (runing && position<allSize) {
                    Sys.out("??:runing..." + position);
                    File file = null;
                    try {
                        // Luban.get compresses on this worker thread and blocks until the output
                        // file exists. ignoreBy passes a size threshold to Luban.
                        file = Luban.with(activity)
                                    .ignoreBy(200)
                                 .get(pathlist.get(position));
                    } catch (IOException e) {
                        Sys.out("??:runing...error" + e.getMessage());
                    }
                    if (file != null) {
                        cleanList.add(file.getPath());
                    } else {
                        // A missing file still falls through to position++, so a failed image
                        // counts toward completion.
                        hasFaild = true;
                    }
                    position++;
                    // The field is read once into a local so that a stop() nulling it between the
                    // check and the call has no effect on this call.
                    CompressInerface callback = compressInerface;
                    // success runs on the worker thread. Example: with 3 paths, the third
                    // iteration makes position 3, which equals allSize, so the callback fires.
                    if (position == allSize && callback != null) {
                        callback.success(cleanList, hasFaild);
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Luban's listener increments position for each onSuccess and onError. compressInerface is
     * called without a null check, so it must be set before this runs.
     */
    public void compressThread(final Activity activity, final List<String> pathlist) {
        hasFaild = false;
        allSize =pathlist.size();
        upIdmap = new HashMap<>();
        cleanList = new ArrayList<>();
        position=0;
        Luban.with(activity)
                .load(pathlist)
                .ignoreBy(200)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Sys.out("Luban-onStart");
                    }

                    @Override
                    public void onSuccess(File file) {
                        Sys.out("Luban-onSuccess");
                        cleanList.add(file.getPath());
                        position++;
                        if(position == allSize){
                            compressInerface.success(cleanList, hasFaild);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hasFaild = true;
                        // Records the failed index; nothing in this method reads upIdmap
                        // afterwards.
                        upIdmap.put(position, "null");
                        Sys.out("Luban-onError" + e.getMessage());
                        position++;
                        if(position == allSize){
                            compressInerface.success(cleanList, hasFaild);
                        }
                    }
                }).launch();
    }

    /**
     * position is compared with list.size(), not pathlist.size(), so ids whose copy failed don't
     * hold back completion.
     */
    public void compressThreadQ(final Activity activity, final List<String> pathlist) {
        hasFaild = false;
        allSize =pathlist.size();
        upIdmap = new HashMap<>();
        cleanList = new ArrayList<>();
        position=0;

        List<String> list = new ArrayList<>();

        // entries without a '/' are MediaStore image ids and are copied to a local file first
        for (String path : pathlist) {
            Log.d("pathTag", "path is: " + path);
            if (path.contains("/")){
                list.add(path);
            }else{
                File copied = getFileQ(activity, path);
                if (copied != null) {
                    list.add(copied.getPath());
                } else {
                    hasFaild = true;
                }
            }
        }
        // Example: with 3 entries where one id copy fails, allSize becomes 2, hasFaild is true,
        // and success fires after two Luban callbacks.
        allSize = list.size();
        // When every entry failed to copy, Luban is never started. success is posted to the main
        // looper with an empty list instead. An empty pathlist leaves hasFaild false and goes on
        // to Luban.
        if (allSize == 0 && hasFaild) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    compressInerface.success(cleanList, hasFaild);
                }
            });
            return;
        }

        Luban.with(activity)
                .load(list)
                .ignoreBy(200)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Sys.out("Luban-onStart");
                    }

                    @Override
                    public void onSuccess(File file) {
                        Sys.out("Luban-onSuccess");
                        cleanList.add(file.getPath());
                        position++;
                        if(position == allSize){
                            compressInerface.success(cleanList, hasFaild);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hasFaild = true;
                        upIdmap.put(position, "null");
                        Sys.out("Luban-onError" + e.getMessage());
                        position++;
                        if(position == allSize){
                            compressInerface.success(cleanList, hasFaild);
                        }
                    }
                }).launch();
    }

    /**
     * Appends the id to the external images content URI and streams that image into the app's
     * "image" external files directory. Any exception returns null. Example: for id "42" with a
     * DATA path ending ".jpg", the file name is "<millis>_42.jpg".
     */
    private File getFileQ(Context activity, String path) {
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
        File file = null;
        File externalCacheDir = activity.getExternalFilesDir("image");
        if (!externalCacheDir.exists()) {
            externalCacheDir.mkdir();
        }
        String realFilePath = getRealFilePath(activity, uri);
        // Takes the extension, dot included, from the last '.' of the real path. It is empty when
        // there is no path or no dot.
        String substring = realFilePath != null && realFilePath.lastIndexOf(".") >= 0 ? realFilePath.substring(realFilePath.lastIndexOf(".")) : "";
        try {
            file = new File(externalCacheDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + "_" + path + substring);
            InputStream inputStream = activity.getContentResolver().openInputStream(uri);
            FileOutputStream outputStream = new FileOutputStream(file);
            byte buffer[] = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
        return file;
    }

    /**
     * A null or file scheme yields the URI's own path. A content scheme yields the DATA column of
     * the first row. Any other scheme, an empty cursor or a missing column gives null.
     */
    private String getRealFilePath(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Reports only once upIdmap holds one entry per input. It places the values by key into an
     * array of allSize, then ends the run and deletes the collected output files.
     */
    private void checkAndBack2View() {
        if (upIdmap.size()==allSize && compressInerface != null) {
            String[] array = new String[allSize];
            for (Map.Entry<Integer, String> entry : upIdmap.entrySet()) {
                array[entry.getKey()] = entry.getValue();
            }
            List<String> imageUrl = Arrays.asList(array);
            compressInerface.success(imageUrl, hasFaild);
            runing = false;
            cleanTempFiles();
        }
    }

    /**
     * Does nothing unless a run is active. Nulling the callback keeps the worker in compress from
     * reporting after it is stopped.
     */
    public void stop() {
        if (runing) {
            compressInerface = null;
            runing = false;
        }
    }

    /**
     * Deletes each path in cleanList, which are the compressed outputs handed to success, so the
     * receiver must be done with those files first.
     */
    public void cleanTempFiles() {
        if (cleanList != null && cleanList.size() != 0) {
            for (int i = 0; i < cleanList.size(); i++) {
                FileUtils.deletFile(cleanList.get(i));
            }
        }
    }
}
