/*
 * Plays one video URL full screen and hands the playback point back to the caller. The caller
 * passes url, playtime and position, and playback starts automatically from playtime. finish()
 * returns position unchanged and the player's current position as playtime, under RESULT_OK. The
 * player pauses in onPause and restarts in onResume.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import cn.com.mivetia.bdy.aliplayerlibrary.view.control.FullControlView;
import cn.com.mivetia.bdy.aliplayerlibrary.widget.AliyunFullPlayerView;
import cn.com.mivetia.bdy.basic.R;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;

public class FullscreenActivity extends BaseActivity {
    private AliyunFullPlayerView playerView;
    private String url;
    private int playtime;
    private int position;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        Intent intent = getIntent();
        this.url = intent.getStringExtra("url");
        this.playtime = intent.getIntExtra("playtime", 0);
        Log.d("playtime","onCreate: "+playtime);
        // Falls back to the field's own value, 0, when the caller sends no position.
        this.position = intent.getIntExtra("position", this.position);
        this.playerView = (AliyunFullPlayerView) this.findViewById(R.id.player);
        this.init();
    }

    private void init() {
        this.playerView.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        this.playerView.setKeepScreenOn(true);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/list_save_cache";
        this.playerView.setPlayingCache(false, path, 3600, 300L);
        this.playerView.setAutoPlay(true);
        this.playerView.setOutScreenModeClickListener(new FullControlView.OnScreenModeClickListener() {
            @Override
            public void onClick() {
                FullscreenActivity.this.finish();
            }
        });
        UrlSource source=new UrlSource();
        source.setUri(this.url);
        this.playerView.setLocalSource(source);
        // Seeking right after setting the source starts playback at the caller's playtime; a
        // playtime of 0 starts at the beginning.
        this.playerView.seekTo(this.playtime);
    }

    /**
     * The exit button also ends here, so the caller gets the stopped player's last position. If
     * there is no player view, no result is set.
     */
    public void finish() {
        if (this.playerView != null) {
            this.playerView.stop();
            Intent data = new Intent();
            data.putExtra("position", this.position);
            data.putExtra("playtime", this.playerView.getPlayPosition());
            this.setResult(RESULT_OK, data);
        }

        super.finish();
    }

    protected void onPause() {
        if (this.playerView != null) {
            this.playerView.pause();
        }

        super.onPause();
    }

    protected void onResume() {
        if (this.playerView != null) {
            this.playerView.start();
        }

        super.onResume();
    }
}
