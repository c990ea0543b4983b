/*
 * Plays the single video whose path is in the Intent extra "url", inside a centered VideoView on a
 * black background with the standard media controls. Playback pauses with the Activity in
 * `onPause` and resumes in `onResume`, and `onDestroy` stops it before teardown.
 */
package archeryc.douyinvideolist;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/** 播放一个视频，地址为 extra "url" */
public class PlayOnlyActivity extends Activity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        videoView.setVideoPath(getIntent().getStringExtra("url"));
        videoView.start();
    }

    public VideoView getVideoView() {
        return videoView;
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after `onCreate`, where `start` has already been called.
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Stops playback before `super.onDestroy` so the player is released while the view is
        // still valid.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
