/*
 * Builds the player screen in code: a 16:9 box with the video view and its tap overlay, a title
 * and a recommendation strip. Every video, the first from the intent and each tapped
 * recommendation, goes through load. load fetches the detail and then calls play, which restarts
 * the same view and controller with the new URL. Playback pauses in onPause and is stopped in
 * onDestroy.
 */
package net.duohuo.magappx.video.videoplay;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.view.TypefaceTextView;
import net.duohuo.magappx.video.dataview.VideoRecommendScrollDataView;
import net.duohuo.magappx.video.model.VideoDetailItem;
import net.duohuo.magappx.video.util.Utils;
import net.duohuo.magappx.video.widget.MediaController;

/** Plays one video (extra contentId) with its title; a recommended video under it, when tapped, loads here the same way. */
public class VideoPlayActivity extends MagBaseActivity {
    PLVideoTextureView videoView;
    MediaController mediaController;
    TypefaceTextView titleV;
    VideoRecommendScrollDataView recommendV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout box = new FrameLayout(this);
        // The height is the display width times 9/16 in integer division. For example, a width of
        // 1080 gives 9720 / 16 = 607.
        root.addView(box, -1, IUtil.getDisplayWidth() * 9 / 16);
        videoView = new PLVideoTextureView(this);
        box.addView(videoView, -1, -1);
        mediaController = new MediaController(this);
        box.addView(mediaController, -1, -1);
        titleV = new TypefaceTextView(this);
        titleV.setTextSize(17);
        root.addView(titleV);
        recommendV = new VideoRecommendScrollDataView(this);
        root.addView(recommendV.getRootView());
        setContentView(root);
        recommendV.addOnClickListener(new VideoRecommendScrollDataView.OnClickListener() {
            @Override
            public void setOnClickListener(String contentId, String video, String headUrl) {
                // parseInt throws NumberFormatException if the id is null or not a whole number.
                load(Integer.parseInt(contentId));
            }
        });
        mediaController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the overlay toggles between pause and play.
                if (videoView.isPlaying()) videoView.pause();
                else videoView.start();
            }
        });
        // Without a contentId extra, the request is sent with id 0.
        load(getIntent().getIntExtra("contentId", 0));
    }

    void load(int contentId) {
        Net net = Net.url(API.host + "/mag/video/v1/video/detail");
        net.param("id", contentId);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // On a failed request only a toast is shown, so the video already playing keeps
                // running and the title and strip stay as they were.
                if (!result.success()) {
                    showToast(result.msg());
                    return;
                }
                JSONObject data = result.getData();
                titleV.setText(SafeJsonUtil.getString(data, "title"));
                setTitle(SafeJsonUtil.getString(data, "title"));
                recommendV.setTotalArrayIds(SafeJsonUtil.getJSONArray(data, "video_ids"));
                // The whole data object is serialized and parsed again to fill VideoDetailItem,
                // whose list field is read from the data's list key.
                recommendV.setData(JSON.parseObject(data.toJSONString(), VideoDetailItem.class));
                play(SafeJsonUtil.getString(data, "video_url"));
            }
        });
    }

    void play(String url) {
        videoView.stopPlayback();
        // A URL containing .m3u8 asks for codec 1 (mediacodec 0). Any other URL, or null, asks for
        // codec 2 (mediacodec 1).
        videoView.setAVOptions(Utils.createAVOptions(url != null && url.contains(".m3u8") ? 1 : 2));
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(url);
        videoView.start();
        // Shows the overlay again for its timed window each time a new video starts.
        mediaController.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Stops playback before the activity's own teardown runs.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
