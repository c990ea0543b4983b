/*
 * Shows images in ImageView instances from network URLs, local files, MediaStore entries, assets
 * and resources, using Universal Image Loader for most calls and Glide for rounded local images.
 * init must run first: it builds the shared default options and configures the loader singleton
 * once. Every display variant that calls getBuilder starts from those defaults and then changes
 * placeholders or the corner displayer. Relative paths are joined to hostPath (set by setHostPath)
 * through addBase2Url. The SD card and Glide routes store the last loaded path in the view tag so
 * that a repeated request for the same image is skipped. onDestory releases both the loader and
 * the defaults.
 */
package com.abc.project.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.com.mivetia.bdy.basic.common.DensityUtil;

import com.abc.project.R;
import com.abc.project.util.FileUtils;
import com.abc.project.util.StringCheck;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LargestLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class ImageHelper {
    private static final int threadPoolSize = 16;
    /**
     * All three default placeholders point at the same drawable, so the loading, empty-URI and
     * failure states look alike unless a caller passes its own ids.
     */
    private static final int showImageOnLoading = R.drawable.asdk_img_loading;
    private static final int showImageForEmptyUri = R.drawable.asdk_img_loading;
    private static final int showImageOnFail = R.drawable.asdk_img_loading;
    /**
     * Defaults built once in init and cloned by getBuilder; this is null until init runs and
     * becomes null again after onDestory.
     */
    private static DisplayImageOptions displayImageOptions;
    private static final int memoryCacheSizeCount = 100;
    /**
     * Passed to memoryCacheSize in init: 10 * 1024 = 10,240. diskCacheSize below is 10 * 1024 *
     * 1024 = 10,485,760.
     */
    private static final int memoryCacheSize = 10 * 1024;
    private static final int diskCacheSize = 10 * 1024 * 1024;
    private static final int diskCacheFileCount = 100;
    /**
     * Base prefix used by addBase2Url; it stays null until setHostPath is called, so before that a
     * relative path becomes null/path.
     */
    private static String hostPath;

    public static void init(Context context) {
        // Returning early means repeated calls leave the first configuration, context and options
        // in place; only the first call configures the singleton.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory
        // but drops the alpha channel.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        builder.showImageOnLoading(showImageOnLoading);
        builder.showImageForEmptyUri(showImageForEmptyUri);
        builder.showImageOnFail(showImageOnFail);
        displayImageOptions = builder.build();

        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
        // The options must be built before this line because they become the configuration's
        // defaults, used by any displayImage call that passes no options of its own.
        configBuilder.defaultDisplayImageOptions(displayImageOptions);
        configBuilder.threadPoolSize(threadPoolSize);
        configBuilder.memoryCache(new LargestLimitedMemoryCache(memoryCacheSizeCount));
        configBuilder.memoryCacheSize(memoryCacheSize);
        // Keeps only one decoded size per URI in memory, so a later request at another size
        // replaces the earlier bitmap.
        configBuilder.denyCacheImageMultipleSizesInMemory();
        configBuilder.diskCacheSize(diskCacheSize);
        configBuilder.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());
        configBuilder.threadPriority(10);
        // FIFO makes queued load tasks start in the order they were submitted.
        configBuilder.tasksProcessingOrder(QueueProcessingType.FIFO);
        ImageLoader.getInstance().init(configBuilder.build());
    }

    /**
     * 暂停加载
     */
    public static void pauseLoad() {
        ImageLoader.getInstance().pause();
    }

    /**
     * 继续加载
     */
    public static void resumeLoad() {
        ImageLoader.getInstance().resume();
    }

    public static void display(String path, ImageView imageView) {
        display(path, imageView, showImageOnLoading, showImageOnFail);
    }

    public static void display(String path, ImageView imageView, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(path, imageView, listener);
    }

    public static void display(String path, ImageView imageView, int imageOnLoading, int error) {
        if (StringCheck.isEmptyString(path)) {
            imageView.setImageResource(imageOnLoading);
        } else if (!path.startsWith("http")) {
            displayFromSDCard(path, imageView, imageOnLoading, error);
        } else {
            DisplayImageOptions.Builder builder = getBuilder();
            builder.considerExifParams(true);
            builder.showImageForEmptyUri(error);
            builder.showImageOnFail(error);
            builder.showImageOnLoading(imageOnLoading);

            if (!StringCheck.isEmptyString(path) && !path.startsWith("http")) {
                path = addBase2Url(path);
            }
            ImageLoader.getInstance().displayImage(path, imageView, builder.build());
        }
    }

    public static void displayRounded(String path, ImageView imageView) {
        DisplayImageOptions.Builder builder = getBuilder();
        builder.considerExifParams(true);
        builder.showImageForEmptyUri(showImageForEmptyUri);
        builder.showImageOnFail(showImageOnFail);
        builder.showImageOnLoading(showImageOnLoading);
        // The radius 12 goes to RoundedBitmapDisplayer as it is, without the dp conversion that
        // RoundedCornerLoader applies.
        builder.displayer(new RoundedBitmapDisplayer(12));

        // A relative path is joined to hostPath: hostPath H and path img/a.png give H/img/a.png.
        // Empty and http paths pass unchanged.
        if (!StringCheck.isEmptyString(path) && !path.startsWith("http")) {
            path = addBase2Url(path);
        }
        ImageLoader.getInstance().displayImage(path, imageView, builder.build());
    }

    /**
     * Same as the two-argument form, but with caller-chosen placeholder and error drawables; the
     * error id also covers an empty URI.
     */
    public static void displayRounded(String path, ImageView imageView, int imageOnLoading, int error) {
        DisplayImageOptions.Builder builder = getBuilder();
        builder.considerExifParams(true);
        builder.showImageForEmptyUri(error);
        builder.showImageOnFail(error);
        builder.showImageOnLoading(imageOnLoading);
        builder.displayer(new RoundedBitmapDisplayer(12));

        if (!StringCheck.isEmptyString(path) && !path.startsWith("http")) {
            path = addBase2Url(path);
        }
        ImageLoader.getInstance().displayImage(path, imageView, builder.build());
    }

    public static void downPath(String path, ImageLoadingListener listener) {
        // Loads without a target view; the bitmap reaches the caller only through the listener.
        ImageLoader.getInstance().loadImage(path, listener);
    }

    private static DisplayImageOptions.Builder getBuilder() {
        // Returns a fresh builder seeded from the init defaults, so per-call changes do not alter
        // displayImageOptions. init must have run, and not been undone by onDestory, before
        // anything calls this.
        return new DisplayImageOptions.Builder().cloneFrom(displayImageOptions);
    }

    /**********************************************************************
     * 加载SD卡文件，并且设置到ImageView上显示
     *
     * @param path
     * @param imageView
     */

    public static void displayFromSDCardRounded(String path, final ImageView imageView) {
        displayFromSDCard(path, imageView, showImageOnLoading, showImageOnFail, true, null);
    }

    public static void displayFromSDCard(String path, final ImageView imageView) {
        displayFromSDCard(path, imageView, showImageOnLoading, showImageOnFail, false, null);
    }

    public static void displayFromSDCard(String path, final ImageView imageView, LoadingCompleteListener listener) {
        displayFromSDCard(path, imageView, showImageOnLoading, showImageOnFail, false, listener);
    }

    public static void displayFromSDCard(String path, final ImageView imageView, int imageOnLoading, int error) {
        displayFromSDCard(path, imageView, imageOnLoading, error, false, null);
    }

    public static void displayFromSDCard(String path, final ImageView imageView, int imageOnLoading, int error, boolean rounded, final LoadingCompleteListener listener) {
        Log.d("displayFromSDCard", "displayFromSDCard: " + path);
        DisplayImageOptions.Builder builder = getBuilder();
        builder.showImageForEmptyUri(error);
        builder.showImageOnFail(error);
        builder.showImageOnLoading(imageOnLoading);
        if (rounded) {
            builder.displayer(new RoundedBitmapDisplayer(12));
        } else {
            builder.displayer(new FadeInBitmapDisplayer(150));
        }
        builder.cacheInMemory(true);

        // The view tag holds the path of the last file shown in this view; a match skips the
        // request. The tag must be null or a String, otherwise this cast throws
        // ClassCastException.
        String v = (String) imageView.getTag();
        if (v != null && v.equals(path)) {
            return;
        }
        ImageLoader.getInstance().displayImage("file://" + path, imageView, builder.build(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The path is recorded only here, after a successful load, so a failed or
                // cancelled load leaves the tag unchanged and the next call retries.
                imageView.setTag(path);
                if (listener != null) {
                    listener.loadingComplete(imageUri, loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Both branches load through RoundedCornerLoader with 12 dp corners and skip the load when the
     * view's tag already equals uriString. With isLocal the image comes from localImagePath;
     * otherwise uriString is appended as the last path segment of the external MediaStore images
     * URI.
     */
    public static void displayFromDsikQ(Context context, final ImageView iv, final String uriString, final LoadingCompleteListener listener, boolean isLocal, String localImagePath) {
        String v = (String) iv.getTag();

        if (isLocal) {
            Uri imageUri = Uri.fromFile(new File(localImagePath));
            if (null == v || !v.equals(uriString)) {
                RoundedCornerLoader(context, imageUri, uriString, iv, showImageOnLoading, showImageOnFail, 12, listener);
            }
        } else {
            Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, uriString);
            if (null == v || !v.equals(uriString))
                RoundedCornerLoader(context, imageUri, uriString, iv, showImageOnLoading, showImageOnFail, 12, listener);
        }


    }

    /**
     * Loads through Glide with the given placeholder and error drawables, no disk caching, and a
     * corner radius of cornerDp converted by DensityUtil.dip2px. A null context, file name or view
     * makes the method do nothing. The tag is set as soon as the request starts, unlike in
     * displayFromSDCard, so a failed load still counts as shown for displayFromDsikQ.
     */
    public static void RoundedCornerLoader(Context context, final String fileName, final String tagUrl, final ImageView hostImageView, int loadingInt, int errorInt, int cornerDp, final LoadingCompleteListener listener) {
        if (context != null) {
            if (fileName != null && hostImageView != null) {
                RequestOptions requestOptions = new RequestOptions().placeholder(loadingInt).error(errorInt).diskCacheStrategy(DiskCacheStrategy.NONE);
                final RequestOptions requestOptions1 = requestOptions.transform(new RoundedCorners(DensityUtil.dip2px(context, cornerDp)));
                Glide.with(context).load(fileName).apply(requestOptions1).into(hostImageView);
                hostImageView.setTag(tagUrl);
            }
        }
    }

    /**
     * Uri form of the loader above; displayFromDsikQ uses it for both file and MediaStore sources.
     */
    public static void RoundedCornerLoader(Context context, final Uri fileURI, final String tagUrl, final ImageView hostImageView, int loadingInt, int errorInt, int cornerDp, final LoadingCompleteListener listener) {
        if (context != null) {
            if (fileURI != null && hostImageView != null) {
                RequestOptions requestOptions = new RequestOptions().placeholder(loadingInt).error(errorInt).diskCacheStrategy(DiskCacheStrategy.NONE);
                final RequestOptions requestOptions1 = requestOptions.transform(new RoundedCorners(DensityUtil.dip2px(context, cornerDp)));
                Glide.with(context).load(fileURI).apply(requestOptions1).into(hostImageView);
                hostImageView.setTag(tagUrl);
            }
        }
    }

    /**********************************************************************
     * 加载资源文件里面的图片，并且设置到imageView上显示
     *
     * @param resFileName
     * @param imageView
     */
    public static void dispalyFromAssets(String resFileName, ImageView imageView) {
        ImageLoader.getInstance().displayImage("assets://" + resFileName, imageView);
    }

    /**********************************************************************
     * 加载资源文件里面的图片，并且设置到imageView上显示
     *
     * @param resImgId
     * @param imageView
     */
    public static void displayFromDrawable(int resImgId, ImageView imageView) {
        ImageLoader.getInstance().displayImage("drawable://" + resImgId, imageView);
    }

    /**********************************************************************
     * 加载mipmap资源图片，并且设置到imageView上显示
     *
     * @param resFileID
     * @param imageView
     */
    public static void displayFromMap(int resFileID, ImageView imageView) {
        ImageLoader.getInstance().displayImage("mipmap://" + resFileID, imageView);
    }

    /**********************************************************************
     * 加载content资源目录里面的图片，并且设置到imageView上显示
     *
     * @param path
     * @param imageView
     */
    public static void displayFromContent(String path, ImageView imageView) {
        ImageLoader.getInstance().displayImage("content://" + path, imageView);
    }

    /**********************************************************************
     * 获取磁盘缓存文件夹的占用大小
     */
    public static double getDiskSize() {
        // Measures the loader's disk cache directory with FileUtils.getDirTotalSize; the unit is
        // whatever that method returns.
        return FileUtils.getDirTotalSize(ImageLoader.getInstance().getDiskCache().getDirectory());
    }

    /**********************************************************************
     * 清理内存缓存
     */
    public static void onClearMemoryClick() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * 清理磁盘缓存
     */
    public static void onClearDiskClick() {
        ImageLoader.getInstance().clearDiskCache();
    }

    public static void onDestory() {
        // After this call, init has to run again before any display call, because getBuilder
        // clones displayImageOptions.
        displayImageOptions = null;
        ImageLoader.getInstance().destroy();
    }


    public static String addBase2Url(String url) {
        // No slashes are trimmed: a hostPath ending in / joined to a path starting with / gives a
        // double slash.
        return hostPath + "/" + url;
    }

    public static void setHostPath(String hostPath) {
        ImageHelper.hostPath = hostPath;
    }

    /**
     * Called by displayFromSDCard after a successful load and after the view tag is updated, with
     * the loaded URI and bitmap.
     */
    public interface LoadingCompleteListener {
        void loadingComplete(String uri, Bitmap bitmap);
    }
}
