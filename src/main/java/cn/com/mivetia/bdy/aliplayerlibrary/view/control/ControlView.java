/*
 * Draws a translucent bottom bar with play/pause, the elapsed time, a weighted SeekBar, the total
 * time and a screen-mode button. Clicks and drags are forwarded to a single `Callback`, and each
 * forward is skipped while no callback is set. The owner pushes state back through `setPlaying`,
 * `setFullScreen` and `setProgress`. The `seeking` flag connects the two directions: while the
 * user drags, outside progress updates are ignored.
 */
package cn.com.mivetia.bdy.aliplayerlibrary.view.control;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.common.TimeParseUtil;

/**
 * 播放控制栏：播放/暂停、当前时间、进度条、总时长、全屏切换
 */
public class ControlView extends FrameLayout {

    public interface Callback {
        void onPlayPause();

        void onSeekStart(int position);

        void onSeek(int position);

        void onScreenMode();
    }

    private final ImageView playBtn;
    private final ImageView screenBtn;
    private final TextView current;
    private final TextView total;
    private final SeekBar seekBar;
    private Callback callback;
    /**
     * True between the start and end of a touch drag. It stops `setProgress` from moving the thumb
     * out from under the finger.
     */
    private boolean seeking;

    public ControlView(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x66000000);
        int size = DensityUtil.dip2px(context, 36);
        playBtn = new ImageView(context);
        playBtn.setImageResource(R.drawable.fm_icon_play);
        playBtn.setOnClickListener(v -> { if (callback != null) callback.onPlayPause(); });
        current = time(context);
        total = time(context);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                // Only drags by the user refresh the elapsed label live. Programmatic progress
                // from `setProgress` sets the label itself.
                if (fromUser) current.setText(TimeParseUtil.msToMMSS((long) progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
                seeking = true;
                if (callback != null) callback.onSeekStart(s.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
                // Clears the flag before the seek callback, so progress updates that follow the
                // seek are shown again.
                seeking = false;
                if (callback != null) callback.onSeek(s.getProgress());
            }
        });
        screenBtn = new ImageView(context);
        screenBtn.setImageResource(R.drawable.video_icon_open);
        screenBtn.setOnClickListener(v -> { if (callback != null) callback.onScreenMode(); });
        bar.addView(playBtn, new LinearLayout.LayoutParams(size, size));
        bar.addView(current);
        // A width of 0 with weight 1 gives the seek bar all the space the fixed-size buttons and
        // labels leave.
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(total);
        bar.addView(screenBtn, new LinearLayout.LayoutParams(size, size));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Starts the bar and both time labels at zero until the player reports a duration.
        setProgress(0, 0);
    }

    private static TextView time(Context context) {
        TextView t = new TextView(context);
        t.setTextColor(Color.WHITE);
        t.setTextSize(12);
        return t;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setPlaying(boolean playing) {
        playBtn.setImageResource(playing ? R.drawable.fm_icon_pause : R.drawable.fm_icon_play);
    }

    public void setFullScreen(boolean full) {
        screenBtn.setImageResource(full ? R.drawable.video_icon_narrow : R.drawable.video_icon_open);
    }

    /**
     * Both values are in milliseconds and are cast to int for the SeekBar, whose max equals the
     * duration.
     */
    public void setProgress(long position, long duration) {
        if (seeking) return;
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) position);
        current.setText(TimeParseUtil.msToMMSS(position));
        total.setText(TimeParseUtil.msToMMSS(duration));
    }

    public void setThemeColor(int color) {
        seekBar.setProgressTintList(ColorStateList.valueOf(color));
        seekBar.setThumbTintList(ColorStateList.valueOf(color));
    }
}
