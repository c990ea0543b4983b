// Stand-in for the Aliyun player (com.aliyun.player): a player without decoder that keeps its state, source and clock
// position, reads the duration with MediaMetadataRetriever and reports prepared/rendering/seek/completion/error on the main looper.
package com.aliyun.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

import java.util.HashMap;

public class AliPlayer implements IPlayer {
    private static final int IDLE = 0, PREPARING = 1, PREPARED = 2, STARTED = 3, PAUSED = 4, STOPPED = 5, COMPLETION = 6, ERROR = 7;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable complete = this::onEnd;
    private UrlSource source;
    private int state = IDLE;
    private long duration, position, startedAt;
    private boolean autoPlay, loop, rendered;
    private int generation;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnRenderingStartListener onRenderingStart;
    private OnErrorListener onError;
    private OnSeekCompleteListener onSeekComplete;

    /**
     * The context is ignored. The Aliyun player uses it to build a real decoder and renderer,
     * which this stub never creates.
     */
    public AliPlayer(Context context) {
    }

    public void setDataSource(UrlSource source) {
        stop();
        this.source = source;
        state = IDLE;
        position = 0;
    }

    public void prepare() {
        final int gen = ++generation;
        final String uri = source == null ? null : source.getUri();
        state = PREPARING;
        rendered = false;
        if (uri == null || uri.trim().isEmpty()) {
            handler.post(() -> fail(gen, ErrorCode.ERROR_DATASOURCE_EMPTY, "no data source"));
            return;
        }
        // Only the duration is read here and nothing is decoded. The real player opens the stream
        // and decodes frames for display.
        new Thread(() -> {
            long d = -1;
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            try {
                String scheme = Uri.parse(uri).getScheme();
                if (scheme == null || "file".equals(scheme)) r.setDataSource(uri.replaceFirst("^file://", ""));
                else r.setDataSource(uri, new HashMap<>());
                String s = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                d = s == null ? 0 : Long.parseLong(s);
            } catch (RuntimeException e) {
                d = -1;
            } finally {
                try { r.release(); } catch (Exception ignored) { }
            }
            final long dur = d;
            handler.post(() -> {
                if (gen != generation) return;
                if (dur < 0) { fail(gen, ErrorCode.ERROR_LOADING_FAILED, "cannot open " + uri); return; }
                duration = dur;
                state = PREPARED;
                if (onPrepared != null) onPrepared.onPrepared();
                if (autoPlay) start();
            });
        }, "aliplayer-prepare").start();
    }

    public void start() {
        if (state == COMPLETION) position = 0;
        if (state != PREPARED && state != PAUSED && state != COMPLETION) return;
        state = STARTED;
        startedAt = SystemClock.uptimeMillis();
        if (!rendered) {
            rendered = true;
            // Rendering start fires on the first start without any frame having been drawn, unlike
            // the real player, which reports it once a frame is rendered.
            handler.post(() -> { if (onRenderingStart != null) onRenderingStart.onRenderingStart(); });
        }
        schedule();
    }

    public void pause() {
        if (state != STARTED) return;
        position = getCurrentPosition();
        state = PAUSED;
        handler.removeCallbacks(complete);
    }

    public void stop() {
        generation++;
        handler.removeCallbacksAndMessages(null);
        if (state != IDLE) state = STOPPED;
    }

    public void release() {
        stop();
        source = null;
        onPrepared = null; onCompletion = null; onRenderingStart = null; onError = null; onSeekComplete = null;
    }

    public void seekTo(long ms) {
        if (state < PREPARED || state > COMPLETION || state == STOPPED) return;
        position = Math.max(0, duration > 0 ? Math.min(ms, duration) : ms);
        if (state == COMPLETION) state = PAUSED;
        startedAt = SystemClock.uptimeMillis();
        schedule();
        handler.post(() -> { if (onSeekComplete != null) onSeekComplete.onSeekComplete(); });
    }

    public long getCurrentPosition() {
        if (state != STARTED) return position;
        long p = position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(p, duration) : p;
    }

    public long getDuration() {
        return duration;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }

    public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }

    public void setOnRenderingStartListener(OnRenderingStartListener l) { onRenderingStart = l; }

    public void setOnErrorListener(OnErrorListener l) { onError = l; }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekComplete = l; }

    private void schedule() {
        handler.removeCallbacks(complete);
        // Completion is timed from the wall clock against the read duration, not from the end of
        // decoded media as in the real player.
        if (state == STARTED && duration > 0) handler.postDelayed(complete, Math.max(0, duration - getCurrentPosition()));
    }

    private void onEnd() {
        if (loop) {
            position = 0;
            startedAt = SystemClock.uptimeMillis();
            schedule();
            return;
        }
        position = duration;
        state = COMPLETION;
        if (onCompletion != null) onCompletion.onCompletion();
    }

    private void fail(int gen, ErrorCode code, String msg) {
        if (gen != generation) return;
        state = ERROR;
        if (onError != null) onError.onError(new ErrorInfo(code, msg));
    }
}
