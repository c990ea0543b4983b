/*
 * Detail-page player built on `BasePlayerView`. It adds a cover image, a theme color for the seek
 * bar, and switching between small and full screen. Switching sets the Activity's orientation and
 * layout size and then notifies a listener. A receiver that lives only while the view is attached
 * reports when the network drops and comes back. Vertical drags on the left half change a
 * brightness value kept here and report it to a listener, but this class does not apply the
 * brightness itself. Outside listeners are stored in fields that the base class reads on player
 * events.
 */
package cn.com.mivetia.bdy.aliplayerlibrary.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import cn.com.mivetia.bdy.aliplayerlibrary.listener.OnChangeQualityListener;
import cn.com.mivetia.bdy.aliplayerlibrary.listener.OnStoppedListener;
import cn.com.mivetia.bdy.aliplayerlibrary.view.control.ControlView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.bumptech.glide.Glide;

import java.util.Map;

/**
 * 详情页播放器：封面、主题色、小屏/全屏切换、左侧上下滑动调亮度、网络断开/恢复通知
 */
public class AliyunVodPlayerView extends BasePlayerView {

    public enum Theme {
        Blue(0xFF00C1DE);

        final int color;

        Theme(int color) {
            this.color = color;
        }
    }

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    public interface OnOrientationChangeListener {
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    public interface OnTimeExpiredErrorListener {
        void onTimeExpiredError();
    }

    public interface OnSeekStartListener {
        void onSeekStart(int currentPosition);
    }

    public interface OnScreenBrightnessListener {
        void onScreenBrightness(int brightness);
    }

    private AliyunScreenMode mCurrentScreenMode = AliyunScreenMode.Small;
    private NetConnectedListener mNetConnectedListener;
    private OnOrientationChangeListener mOrientationChangeListener;
    private OnTimeExpiredErrorListener mOutTimeExpiredErrorListener;
    private OnSeekStartListener mOutSeekStartListener;
    private OnScreenBrightnessListener mOutScreenBrightnessListener;
    private OnChangeQualityListener mOutChangeQualityListener;
    private int mScreenBrightness;
    /**
     * Set when connectivity is lost. Only a later connect while this is set counts as a reconnect.
     */
    private boolean mNetLost;
    /**
     * Remembers that `onStop` paused active playback, so `onResume` restarts only in that case.
     */
    private boolean mResumePlay;

    private final BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                mNetLost = true;
                // Reported on every disconnected broadcast, not just the first.
                if (mNetConnectedListener != null) mNetConnectedListener.onNetUnConnected();
            } else if (mNetLost) {
                mNetLost = false;
                if (mNetConnectedListener != null) mNetConnectedListener.onReNetConnected(true);
            }
        }
    };

    private final GestureDetector mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event is what makes the detector receive the scroll events that
            // follow.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            // Ignores drags that start on the right half or are more horizontal than vertical. It
            // also ignores them before layout, when the height is 0.
            if (e1 == null || e1.getX() > getWidth() / 2f || Math.abs(dy) < Math.abs(dx) || getHeight() == 0) return false;
            // Scales the drag by the view height. In GestureDetector, `dy` is positive when the
            // finger moves up. With height 1000 and dy 20, the value rises by 5 (20*255/1000, cut
            // to an int) and is clamped to 0..255.
            mScreenBrightness = Math.max(0, Math.min(255, mScreenBrightness + (int) (dy * 255 / getHeight())));
            if (mOutScreenBrightnessListener != null) mOutScreenBrightnessListener.onScreenBrightness(mScreenBrightness);
            return true;
        }
    });

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs, new ControlView(context));
    }

    public void setTheme(Theme theme) {
        mControlView.setThemeColor(theme.color);
    }

    public void setCoverUri(String uri) {
        if (uri == null || uri.isEmpty()) return;
        mCoverView.setVisibility(VISIBLE);
        // Only the first of any comma-separated cover URLs is loaded.
        Glide.with(getContext()).load(uri.split(",")[0]).into(mCoverView);
    }

    public void setScreenBrightness(int brightness) {
        // Sets the starting point for drag changes, for example a value from
        // `getActivityBrightness`.
        mScreenBrightness = brightness;
    }

    public Map<String, String> getAllDebugInfo() {
        // Returns the base class's live map, which keeps receiving later timing entries.
        return mDebugInfo;
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener l) {
        mOutPreparedListener = l;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener l) {
        mOutCompletionListener = l;
    }

    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener l) {
        mOutFirstFrameStartListener = l;
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener l) {
        mOutSeekCompleteListener = l;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener l) {
        mOutErrorListener = l;
    }

    public void setOnStoppedListener(OnStoppedListener l) {
        mOutStoppedListener = l;
    }

    public void setOnChangeQualityListener(OnChangeQualityListener l) {
        mOutChangeQualityListener = l;
    }

    public void setNetConnectedListener(NetConnectedListener l) {
        mNetConnectedListener = l;
    }

    public void setOrientationChangeListener(OnOrientationChangeListener l) {
        mOrientationChangeListener = l;
    }

    public void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener l) {
        mOutTimeExpiredErrorListener = l;
    }

    public void setOnSeekStartListener(OnSeekStartListener l) {
        mOutSeekStartListener = l;
    }

    public void setOnScreenBrightness(OnScreenBrightnessListener l) {
        mOutScreenBrightnessListener = l;
    }

    public void onResume() {
        if (mResumePlay) {
            mResumePlay = false;
            start();
        }
    }

    public void onStop() {
        // A paused player leaves `mResumePlay` unchanged, so `onResume` does not start it.
        if (isPlaying()) {
            mResumePlay = true;
            pause();
        }
    }

    @Override
    protected void onPlayerError(ErrorInfo info) {
        // 鉴权过期
        if (info.getCode() == ErrorCode.ERROR_SERVER_POP_UNKNOWN && mOutTimeExpiredErrorListener != null) {
            mOutTimeExpiredErrorListener.onTimeExpiredError();
        }
    }

    @Override
    public void onSeekStart(int position) {
        if (mOutSeekStartListener != null) mOutSeekStartListener.onSeekStart(position);
    }

    @Override
    public void onScreenMode() {
        // The button toggles the mode: Small goes to Full and Full goes back to Small.
        changeScreenMode(mCurrentScreenMode == AliyunScreenMode.Small ? AliyunScreenMode.Full : AliyunScreenMode.Small);
    }

    private void changeScreenMode(AliyunScreenMode mode) {
        // Read before the mode is overwritten, so the listener learns which mode the switch came
        // from.
        boolean fromPort = mCurrentScreenMode == AliyunScreenMode.Small;
        mCurrentScreenMode = mode;
        mControlView.setFullScreen(mode == AliyunScreenMode.Full);
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(mode == AliyunScreenMode.Full
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (mode == AliyunScreenMode.Full) {
            // Full mode stretches this view to fill its parent. Small mode falls back to the
            // inherited `resize()`.
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(lp);
        } else {
            resize();
        }
        if (mOrientationChangeListener != null) mOrientationChangeListener.orientationChange(fromPort, mode);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees each event first. The superclass handles only the events it
        // does not consume.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on every attach and unregistered on detach, so the receiver lives exactly as
        // long as the attachment.
        getContext().registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(mNetReceiver);
        super.onDetachedFromWindow();
    }
}
