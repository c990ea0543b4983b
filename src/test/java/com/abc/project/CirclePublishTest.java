/*
 * Robolectric tests that drive the post editor, SendActivity, from a list's publish button until
 * the new post shows at the top of that list. Each test picks a posting way in the publish dialog
 * and feeds pictures or a video through the files served by mediaStore or a faked camera result.
 * It then fills the text fields and taps publish. The activities are built separately, so results
 * are passed back by hand with returnResult. posts reads the adapter data the list shows, and the
 * checks look for the published post at index 0.
 */
package com.abc.project;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.abc.project.activity.CircleInvitationThemeListActivity;
import com.abc.project.activity.SendActivity;
import com.abc.project.activity.album.ImageSelectViewActivty;
import com.abc.project.adapter.CircleThemeListAdapter;
import com.abc.project.fragment.CircleThemeListFragment;
import com.abc.project.http.entities.CircleThemeResponseData.DataBean.RecordsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fennotix.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing from the circle tab's or a circle's publish button: text, pictures from the album picker, video; and the mistakes the editor checks. */
@RunWith(RobolectricTestRunner.class)
public class CirclePublishTest extends CircleTestBase {

    /**
     * The list id depends on the screen: the invitation list uses recyclerView, and any other
     * screen uses contentRecyclerView.
     */
    @SuppressWarnings("unchecked")
    static List<RecordsBean> posts(Activity list) {
        RecyclerView rv = list.findViewById(list instanceof CircleInvitationThemeListActivity ? R.id.recyclerView : R.id.contentRecyclerView);
        return ((BaseQuickAdapter<RecordsBean, ?>) rv.getAdapter()).getData();
    }

    /** Opens circle 1's invitation list by its link, taps the publish button and the given way of posting. */
    SendActivity editor(Activity list, String way) {
        // The expected target circle defaults to 随手拍.
        return editor(list, way, "随手拍");
    }

    SendActivity editor(Activity list, String way, String circle) {
        // Waits for the list's first posts before tapping publish, then picks the given way by its
        // text in the dialog. The editor is ready once it shows the target circle line.
        await(() -> posts(list).size() > 0);
        list.findViewById(R.id.btRightForTitleBar).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), way).performClick();
        SendActivity send = next(list);
        await(() -> shown(send).contains("发布到：" + circle));
        return send;
    }

    /** 拍摄 from the circle tab: the camera writes its photo where the editor asks; then 3 more from the album, each published as itself. */
    @Test
    public void publishPhotoTakenAndPicturesPickedInTheAlbumFromTheCircleTab() throws Exception {
        // The three album pictures have distinct sizes, so each can be found in the post's image
        // data by its size.
        mediaStore(png("a.png", 40, 30), png("b.png", 20, 20), png("c.png", 10, 10));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View tab = circleTab(main.get()).getView();
        ViewPager pager = tab.findViewById(R.id.viewPager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // This is the first pager page's list. Its adapter data is read through the supplier so
        // each check sees the current reload.
        RecyclerView square = ((CircleThemeListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0)).getView().findViewById(R.id.contentRecyclerView);
        Supplier<List<RecordsBean>> posts = () -> ((CircleThemeListAdapter) square.getAdapter()).getData();
        await(() -> posts.get().size() > 0);
        tab.findViewById(R.id.btRightForTitleBar).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍摄").performClick();
        SendActivity send = next(main.get());
        // The main activity is paused and stopped while the editor covers it, so the later restart
        // and resume act like returning to it.
        main.pause().stop();
        ShadowActivity.IntentForResult camera = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the app's FileProvider: external_files/<path>
        assertTrue(photo.toString(), photo.toString().startsWith("content://com.fennotix.app.fileprovider/external_files/"));
        // substring(15) drops the 15-character /external_files prefix and keeps /<path>.
        // File(parent, child) then joins that under the external files dir, where the editor
        // expects the photo.
        try (OutputStream out = new FileOutputStream(new File(send.getExternalFilesDir(null), photo.getPath().substring(15)))) {
            Bitmap.createBitmap(60, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the camera request with RESULT_OK and no data; the editor reads the photo from
        // the file it named.
        shadowOf(send).receiveResult(camera.intent, Activity.RESULT_OK, null);
        find(send.getWindow().getDecorView(), "+").performClick();
        ImageSelectViewActivty picker = next(send);
        GridView grid = picker.findViewById(R.id.is_gridview);
        // Waits for one tile per picture in the media store before selecting all three.
        await(() -> grid.getChildCount() == 3);
        for (int i = 0; i < 3; i++) grid.getChildAt(i).findViewById(R.id.is_img_select).performClick();
        picker.findViewById(R.id.title_rtxt).performClick();
        assertTrue(picker.isFinishing());
        returnResult(send, picker);
        // Taps the circle chooser again on each poll until it answers with an AlertDialog list
        // instead of a message.
        await(() -> {
            find(send.getWindow().getDecorView(), "选择圈子 >").performClick(); // answers 没有可发布的圈子 until the circles have loaded
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Choosing item 0 of the dialog list must set the target circle shown in the editor.
        assertTrue(shown(send).contains("发布到：随手拍"));
        ((EditText) find(send.getWindow().getDecorView(), null)).setText("江边的晚霞");
        find(send.getWindow().getDecorView(), "发布").performClick();
        await(send::isFinishing);
        returnResult(main.get(), send);
        main.restart().resume(); // back on the circle tab: its 广场 reloads
        await(() -> "江边的晚霞".equals(posts.get().get(0).getContent()));
        RecordsBean p = posts.get().get(0);
        // Four images: the camera photo plus the three picked ones.
        assertEquals(4, p.getImgBean().size());
        // Each picture's width and height must appear in imgMsg; for example, the camera photo
        // appears as {"width":60,"height":50}.
        for (String size : new String[]{"60,\"height\":50", "40,\"height\":30", "20,\"height\":20", "10,\"height\":10"}) assertTrue(p.getImgMsg(), p.getImgMsg().contains("{\"width\":" + size + "}"));
    }

    @Test
    public void publishTextPostAfterTheEmptyPostIsRefused() {
        Activity list = openLink("bdy://cycle?id=1&style=0");
        SendActivity send = editor(list, "写长文");
        View root = send.getWindow().getDecorView();
        // An empty post is refused with a toast, and the editor stays open.
        find(root, "发布").performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        // The first EditText is the title; the content field is the next child of the same parent.
        EditText title = find(root, null);
        title.setText("赶集日");
        ((EditText) ((ViewGroup) title.getParent()).getChildAt(((ViewGroup) title.getParent()).indexOfChild(title) + 1)).setText("明天逢五，城关赶集。");
        find(root, "发布").performClick();
        await(send::isFinishing);
        returnResult(list, send);
        // The title comes back as the post's name, and the newest post is first in the list data.
        await(() -> "赶集日".equals(posts(list).get(0).getName()));
        assertEquals("明天逢五，城关赶集。", posts(list).get(0).getContent());
        // The new content must also show in the list's views, not only in its data.
        await(() -> texts(list.getWindow().getDecorView()).contains("明天逢五，城关赶集。"));
    }

    @Test
    public void theAlbumStopsAtNinePictures() throws Exception {
        File[] ten = new File[10];
        // Ten 8x8 pictures, one more than the picker accepts.
        for (int i = 0; i < 10; i++) ten[i] = png(i + ".png", 8, 8);
        mediaStore(ten);
        Activity list = openLink("bdy://cycle?id=1&style=0");
        SendActivity send = editor(list, "从相册选择");
        ImageSelectViewActivty picker = next(send);
        GridView grid = picker.findViewById(R.id.is_gridview);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
        for (int i = 0; i < 10; i++) {
            // GridView only has children for visible rows. So each tile is scrolled into view, one
            // await lets layout run, and the child index is taken relative to the first visible
            // position: with position 6 first visible, tile 9 is child 3.
            grid.setSelection(i);
            await(() -> true);
            grid.getChildAt(i - grid.getFirstVisiblePosition()).findViewById(R.id.is_img_select).performClick();
        }
        // The tenth tap does not count, so the confirm button shows 9 of 9.
        assertEquals("确定\t9/9", ((TextView) picker.findViewById(R.id.title_rtxt)).getText().toString());
        picker.findViewById(R.id.title_rtxt).performClick();
        returnResult(send, picker);
        View root = send.getWindow().getDecorView();
        // With nine pictures chosen, the editor no longer shows the + tile.
        assertNull(find(root, "+"));
    }

    @Test
    public void publishVideoAndSeeItInTheCirclesGrid() throws Exception {
        File video = new File(app.getCacheDir(), "v.mp4");
        // Eight bytes forming the start of an MP4 ftyp box. The dimensions and the cover frame
        // come from ShadowMediaMetadataRetriever, not from the file.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888)); // Robolectric's getFrameAtTime() reads time 1
        // The picture gets id 1 under the images URI and the video gets id 2 under the video URI.
        mediaStore(png("a.png", 8, 8), video);
        Activity grid = openLink("bdy://cycle?id=3&style=1");
        SendActivity send = editor(grid, "从相册选择", "短视频");
        ImageSelectViewActivty picker = next(send);
        GridView g = picker.findViewById(R.id.is_gridview);
        await(() -> g.getChildCount() == 2);
        // Tile order is not assumed: the video tile is the one whose video mark is visible.
        View tile = g.getChildAt(0).findViewById(R.id.is_img_video).getVisibility() == View.VISIBLE ? g.getChildAt(0) : g.getChildAt(1);
        tile.findViewById(R.id.is_img).performClick(); // the video: the editor bridge hands it back
        returnResult(send, picker);
        ((EditText) find(send.getWindow().getDecorView(), null)).setText("县城的早晨");
        find(send.getWindow().getDecorView(), "发布").performClick();
        await(send::isFinishing);
        returnResult(grid, send);
        await(() -> "县城的早晨".equals(posts(grid).get(0).getContent()));
        RecordsBean p = posts(grid).get(0);
        // The post is stored with type 2, the video path, a .jpg cover and the metadata's width
        // and height.
        assertEquals(2, p.getType());
        assertTrue(p.getVideo().endsWith("v.mp4") && p.getVideoCover().endsWith(".jpg"));
        assertEquals("{\"width\":720,\"height\":1280}", p.getVideoMsg());
    }
}
