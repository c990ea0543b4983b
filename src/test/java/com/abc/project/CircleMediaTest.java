/*
 * Robolectric tests that open circle screens through app links and follow taps into the likers
 * list, the image viewer, the single-video player and the paged video feed, plus the music list
 * callback. Each test starts from an activity built by openLink or from a set-up MainActivity. It
 * waits through await for data from the backend started in the base class, then builds the next
 * screen with next and checks its views or ShadowVideoView state. item and clickable are the view
 * lookups the tests share: item finds a post's bound row, and clickable gathers the tappable views
 * under it.
 */
package com.abc.project;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import archeryc.douyinvideolist.Play2Activity;
import archeryc.douyinvideolist.PlayOnlyActivity;

import com.abc.project.activity.DoLikeListActivity;
import com.abc.project.activity.album.ImageWatchActivity;
import com.abc.project.http.entities.CircleThemeResponseData.DataBean.RecordsBean;
import com.aliyun.svideo.base.http.MusicFileBean;
import com.abc.project.http.repository.GankDataRepository;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.alproject.AlControlHelper;
import com.fennotix.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import cn.com.mivetia.bdy.basic.common.IntentUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From a circle's lists: the likers list, the image viewer, a single video, the video feed (and from a link to a video); the editor bridge's music list. */
@RunWith(RobolectricTestRunner.class)
public class CircleMediaTest extends CircleTestBase {

    /** The item view of post id in a list screen, scrolled into view. */
    @SuppressWarnings("unchecked")
    static View item(Activity list, int rvId, String id) {
        // The list loads asynchronously, so this first waits for the adapter data to hold the id.
        // The adapter position is the header count plus the data index: one header with the id at
        // data index 2 gives position 3. The row is only bound after scrolling, so a second wait
        // is needed before reading its view holder.
        RecyclerView rv = list.findViewById(rvId);
        BaseQuickAdapter<RecordsBean, ?> a = (BaseQuickAdapter<RecordsBean, ?>) rv.getAdapter();
        await(() -> a.getData().stream().anyMatch(r -> r.getId().equals(id)));
        int pos = a.getHeaderLayoutCount() + a.getData().stream().map(RecordsBean::getId).collect(Collectors.toList()).indexOf(id);
        rv.scrollToPosition(pos);
        await(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Collects depth-first, parent before children, every view with a click listener, including v
     * itself and views that are not shown. It appends them to out and returns out.
     */
    static List<View> clickable(View v, List<View> out) {
        if (v.hasOnClickListeners()) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickable(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void likersAndImageViewerFromTheInvitationList() {
        Activity list = openLink("bdy://cycle?id=1&style=0");
        View post = item(list, R.id.recyclerView, "5001");
        post.findViewById(R.id.doLikePeoplesLayout).performClick();
        DoLikeListActivity likers = next(list);
        await(() -> texts(likers.getWindow().getDecorView()).contains("老张看县城"));
        List<String> t = texts(likers.getWindow().getDecorView());
        // indexOf gives -1 for a missing name, so the second name must also be shown and must come
        // after the first.
        assertTrue(t.toString(), t.indexOf("老张看县城") < t.indexOf("茶乡阿梅"));

        // Exactly two tappable views sit under the picture layout, and tapping the second must
        // open the viewer on its second of two pictures.
        List<View> pictures = clickable(post.findViewById(R.id.themePictureLayout), new ArrayList<>());
        assertEquals(2, pictures.size());
        pictures.get(1).performClick();
        ImageWatchActivity viewer = next(list);
        assertTrue(shown(viewer), texts(viewer.getWindow().getDecorView()).contains("2/2"));
    }

    @Test
    public void singleVideoPlaysFromTheInvitationList() {
        Activity list = openLink("bdy://cycle?id=3&style=0");
        View post = item(list, R.id.recyclerView, "5004");
        clickable(post.findViewById(R.id.themePictureLayout), new ArrayList<>()).get(0).performClick();
        PlayOnlyActivity play = next(list);
        // ShadowVideoView reports START once start() was called, so the video is playing and not
        // just loaded.
        ShadowVideoView v = shadowOf(play.getVideoView());
        assertEquals("https://media.example/circle/t5004.mp4", v.getVideoPath());
        assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
    }

    @Test
    public void videoFeedOpensAtTheTappedPostAndPagesOn() {
        Activity grid = openLink("bdy://cycle?id=3&style=1");
        item(grid, R.id.contentRecyclerView, "5003").performClick();
        Play2Activity feed = next(grid);
        // The feed holds the tapped post and the one after it, in that order, and opens on the
        // tapped one.
        await(() -> feed.getList().size() == 2);
        assertEquals("5003|5004", feed.getList().stream().map(RecordsBean::getId).collect(Collectors.joining("|")));
        assertEquals(0, feed.getCurrentPosition());
        // The feed's content root is the paging RecyclerView, and each page's first child is its
        // VideoView.
        RecyclerView pages = (RecyclerView) ((ViewGroup) feed.findViewById(android.R.id.content)).getChildAt(0);
        pages.smoothScrollToPosition(1);
        // await moves the main looper's clock on, which lets the smooth scroll finish and the feed
        // report the new page.
        await(() -> feed.getCurrentPosition() == 1);
        VideoView playing = (VideoView) ((ViewGroup) pages.findViewHolderForAdapterPosition(1).itemView).getChildAt(0);
        assertEquals("https://media.example/circle/t5004.mp4", shadowOf(playing).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(playing).getCurrentVideoState());
        // The overlay text is a single TextView with the author handle and the content joined by a
        // newline.
        assertTrue(texts(pages).contains("@老张看县城\n早市的烟火气"));
    }

    @Test
    public void aLinkToAnOlderVideoOpensThatVideo() {
        for (int i = 0; i < 10; i++) { // ten newer videos: 5003 is off the feed's first page
            // blockingFirst waits for each send to finish, so all ten are stored before the feed
            // is opened.
            GankDataRepository.doSendCircle("3", "", "新视频" + i, null, "https://media.example/circle/n" + i + ".mp4", "https://img.example/n.jpg", 0, "{\"width\":720,\"height\":1280}", null).blockingFirst();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        circleTab(main);
        // The link is opened from the main activity with the circle tab shown, so next(main)
        // builds the feed it starts.
        IntentUtil.openLink("bdy://cycleart?id=5003&divcol=2024&type=2&circleId=3", main);
        Play2Activity feed = next(main);
        // Waits for 11 entries, then checks that the linked video is first and playing even though
        // it was not on the feed's first page.
        await(() -> feed.getList().size() == 11);
        assertEquals("5003", feed.getList().get(0).getId());
        assertEquals(0, feed.getCurrentPosition());
        RecyclerView pages = (RecyclerView) ((ViewGroup) feed.findViewById(android.R.id.content)).getChildAt(0);
        VideoView playing = (VideoView) ((ViewGroup) pages.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        assertEquals("https://media.example/circle/t5003.mp4", shadowOf(playing).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(playing).getCurrentVideoState());
    }

    @Test
    public void editorBridgeGetsTheMusicList() {
        List<MusicFileBean> got = new ArrayList<>();
        // getMusicList answers through the callback, so the list fills later and is awaited.
        AlControlHelper.getMusicList(got::addAll);
        await(() -> !got.isEmpty());
        // Titles are compared in the order the callback delivered them.
        assertEquals("春日小调|山歌", got.stream().map(m -> m.title).collect(Collectors.joining("|")));
        assertEquals("https://media.example/music/1.mp3", got.get(0).url);
    }
}
