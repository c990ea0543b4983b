// Stand-in for Qiniu PLDroid player (com.pili.pldroid.player.widget): a video view without decoder. It keeps path, state,
// options and volume, checks that the path can be opened, and drives buffering indicator, cover view and info/error listeners
// from a Handler on the main looper.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;

import java.io.File;

public class PLVideoTextureView extends FrameLayout {
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;
    private static final int IDLE = 0, PREPARING = 1, PLAYING = 2, PAUSED = 3, ERROR = 4;
    private static final int ERROR_OPEN_FAILED = -2;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private int state = IDLE;
    private boolean playWhenReady, looping;
    private float leftVolume = 1f, rightVolume = 1f;
    private int aspectRatio = ASPECT_RATIO_FIT_PARENT;
    private AVOptions options;
    private View bufferingIndicator, coverView, mediaController;
    private PLOnInfoListener onInfo;
    private PLOnErrorListener onError;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        stopPlayback();
        this.path = path;
    }

    public void start() {
        playWhenReady = true;
        if (state == PAUSED) state = PLAYING;
        if (state != IDLE && state != ERROR) return;
        state = PREPARING;
        show(bufferingIndicator, true);
        info(701);
        // Preparation is posted at once and only checks the path. The real PLDroid view connects
        // to the stream and decodes before it reports rendering start.
        handler.post(this::prepared);
    }

    public void pause() {
        playWhenReady = false;
        if (state == PLAYING) state = PAUSED;
    }

    public void stopPlayback() {
        handler.removeCallbacksAndMessages(null);
        state = IDLE;
        playWhenReady = false;
        show(bufferingIndicator, false);
        show(coverView, true);
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * The volume is only stored; nothing is played.
     */
    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public void setAVOptions(AVOptions options) {
        // The options are only stored and never read, whereas the real view applies them to its
        // player.
        this.options = options;
    }

    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
        requestLayout();
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
        show(view, state == PREPARING);
    }

    public void setCoverView(View view) {
        coverView = view;
    }

    public void setMediaController(View controller) {
        mediaController = controller;
    }

    public void setOnInfoListener(PLOnInfoListener l) {
        onInfo = l;
    }

    public void setOnErrorListener(PLOnErrorListener l) {
        onError = l;
    }

    private void prepared() {
        show(bufferingIndicator, false);
        if (!canOpen(path)) {
            state = ERROR;
            if (onError != null) onError.onError(ERROR_OPEN_FAILED);
            return;
        }
        state = playWhenReady ? PLAYING : PAUSED;
        info(702);
        show(coverView, false);
        show(mediaController, true);
        info(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START);
    }

    private static boolean canOpen(String path) {
        if (path == null || path.trim().isEmpty()) return false;
        String scheme = Uri.parse(path).getScheme();
        if (scheme == null || "file".equals(scheme)) return new File(path.replaceFirst("^file://", "")).isFile();
        return scheme.matches("https?|rtmp|rtsp");
    }

    private void info(int what) {
        if (onInfo != null) onInfo.onInfo(what, 0);
    }

    private static void show(View v, boolean visible) {
        if (v != null) v.setVisibility(visible ? VISIBLE : GONE);
    }
}
