/*
 * Shared base for the player views. It owns one AliPlayer, a cover image and a `ControlView`, and
 * serves as that control view's callback. It keeps the playback flags itself: prepared, playing,
 * auto-play and stopped. Player events update those flags and then forward to the optional `mOut*`
 * listeners that subclasses set. While playing, a runnable refreshes the progress display every
 * 500 ms. `start` and `seekTo` can be called before preparation finishes; the seek is held and
 * auto-play is set so that both take effect in the prepared callback.
 */
package cn.com.mivetia.bdy.aliplayerlibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.com.mivetia.bdy.aliplayerlibrary.listener.OnStoppedListener;
import cn.com.mivetia.bdy.aliplayerlibrary.view.control.ControlView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放器控件的公共部分：AliPlayer、封面、控制栏，播放状态与进度
 */
public abstract class BasePlayerView extends PlayerView implements ControlView.Callback {

    protected final AliPlayer mAliPlayer;
    protected final ControlView mControlView;
    protected final ImageView mCoverView;
    /**
     * Holds uptime timestamps in milliseconds under fixed keys, written as the player is created,
     * opened and prepared.
     */
    protected final Map<String, String> mDebugInfo = new HashMap<>();
    protected IPlayer.OnPreparedListener mOutPreparedListener;
    protected IPlayer.OnCompletionListener mOutCompletionListener;
    protected IPlayer.OnRenderingStartListener mOutFirstFrameStartListener;
    protected IPlayer.OnSeekCompleteListener mOutSeekCompleteListener;
    protected IPlayer.OnErrorListener mOutErrorListener;
    protected OnStoppedListener mOutStoppedListener;
    private boolean mPrepared, mPlaying, mAutoPlay, mStopped;
    /**
     * -1 means no seek is pending. Any other value is a position in milliseconds to apply once
     * prepared.
     */
    private long mPendingSeek = -1;
    private int mCurrentPosition;
    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reposts itself only while playing. `setPlaying(false)` also removes any pending run,
            // so the loop ends.
            if (mPlaying) postDelayed(this, 500);
        }
    };

    BasePlayerView(Context context, AttributeSet attrs, ControlView controlView) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mCoverView = new ImageView(context);
        // The cover is added before the control view, so the controls draw on top of it.
        addView(mCoverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mControlView = controlView;
        // Routes control-bar actions to `onPlayPause`, `onSeek`, `onSeekStart` and `onScreenMode`
        // on this view or a subclass.
        mControlView.setCallback(this);
        addView(mControlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mAliPlayer = new AliPlayer(context);
        mDebugInfo.put("create_player", String.valueOf(SystemClock.uptimeMillis()));
        mAliPlayer.setOnPreparedListener(() -> {
            mPrepared = true;
            String now = String.valueOf(SystemClock.uptimeMillis());
            mDebugInfo.put("find-stream", now);
            mDebugInfo.put("open-stream", now);
            // The held seek runs before any auto-start, so playback begins at the requested
            // position.
            if (mPendingSeek >= 0) {
                mAliPlayer.seekTo(mPendingSeek);
                mPendingSeek = -1;
            }
            updateProgress();
            if (mOutPreparedListener != null) mOutPreparedListener.onPrepared();
            if (mAutoPlay) start();
        });
        mAliPlayer.setOnRenderingStartListener(() -> {
            // The cover stays until the first frame renders, which hides the gap before video
            // appears.
            mCoverView.setVisibility(GONE);
            if (mOutFirstFrameStartListener != null) mOutFirstFrameStartListener.onRenderingStart();
        });
        mAliPlayer.setOnCompletionListener(() -> {
            setPlaying(false);
            updateProgress();
            if (mOutCompletionListener != null) mOutCompletionListener.onCompletion();
        });
        mAliPlayer.setOnSeekCompleteListener(() -> {
            if (mOutSeekCompleteListener != null) mOutSeekCompleteListener.onSeekComplete();
        });
        mAliPlayer.setOnErrorListener(info -> {
            // Stops the progress loop first, then runs the subclass hook, then the outside
            // listener.
            setPlaying(false);
            onPlayerError(info);
            if (mOutErrorListener != null) mOutErrorListener.onError(info);
        });
    }

    protected void onPlayerError(ErrorInfo info) {
    }

    /**
     * Resets all state for the new source. Playback starts after preparation only if auto-play is
     * set.
     */
    public void setLocalSource(UrlSource source) {
        mPrepared = false;
        setPlaying(false);
        mCurrentPosition = 0;
        mStopped = false;
        mDebugInfo.put("open-url", String.valueOf(SystemClock.uptimeMillis()));
        mAliPlayer.setDataSource(source);
        mAliPlayer.prepare();
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setVideoScalingMode(IPlayer.ScaleMode mode) {
        // In the code here, only the cover image's scale type follows the mode: fit for
        // aspect-fit, crop for every other mode.
        mCoverView.setScaleType(mode == IPlayer.ScaleMode.SCALE_ASPECT_FIT ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * 边看边缓存：打开时建好缓存目录
     */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
        if (enable && saveDir != null && maxDuration > 0 && maxSize > 0) {
            new File(saveDir).mkdirs();
        }
    }

    public void start() {
        // Before preparation, this asks the prepared callback to start. After a `stop()`, it also
        // prepares again once, since `stop` clears the prepared flag.
        if (!mPrepared) {
            mAutoPlay = true;
            if (mStopped) {
                mStopped = false;
                mAliPlayer.prepare();
            }
            return;
        }
        mAliPlayer.start();
        setPlaying(true);
    }

    public void pause() {
        updateProgress();
        mAliPlayer.pause();
        setPlaying(false);
    }

    public void stop() {
        // Reads the position before stopping, so `getPlayPosition` still returns where playback
        // ended.
        updateProgress();
        mAliPlayer.stop();
        mPrepared = false;
        mStopped = true;
        setPlaying(false);
        if (mOutStoppedListener != null) mOutStoppedListener.onStop();
    }

    public void seekTo(int position) {
        // Recorded at once, so `getPlayPosition` returns the requested value even before
        // preparation.
        mCurrentPosition = position;
        if (!mPrepared) {
            mPendingSeek = position;
            return;
        }
        mAliPlayer.seekTo(position);
        updateProgress();
    }

    public int getPlayPosition() {
        // Refreshes from the player when prepared. Otherwise it returns the last recorded or
        // requested position.
        updateProgress();
        return mCurrentPosition;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void onDestroy() {
        // Stops first, which also notifies the stopped listener, and then releases the player.
        stop();
        mAliPlayer.release();
    }

    private void setPlaying(boolean playing) {
        mPlaying = playing;
        mControlView.setPlaying(playing);
        // Removes any queued run before posting, so only one progress loop ever runs.
        removeCallbacks(mProgressUpdater);
        if (playing) post(mProgressUpdater);
    }

    private void updateProgress() {
        // Does nothing until prepared, so position and duration are never read from an unprepared
        // player.
        if (mPrepared) {
            mCurrentPosition = (int) mAliPlayer.getCurrentPosition();
            mControlView.setProgress(mCurrentPosition, mAliPlayer.getDuration());
        }
    }

    @Override
    public void onPlayPause() {
        // Toggles based on the flag kept here, not on a query to the player.
        if (mPlaying) pause();
        else start();
    }

    @Override
    public void onSeekStart(int position) {
    }

    @Override
    public void onSeek(int position) {
        seekTo(position);
    }
}
