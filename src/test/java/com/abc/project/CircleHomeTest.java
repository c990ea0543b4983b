/*
 * Robolectric tests of the circle tab inside MainActivity and of the signed-in user's own posts
 * page, checked against the backend's fixed posts (ids 5001 to 5005). The first test waits for the
 * three tabbed lists, checks their contents and order, detaches and reattaches a list fragment,
 * then follows two entry images to their screens and posts a comment on one. The second test
 * rebuilds the user page once, as a configuration change does, and checks that the posts list
 * comes back. ids turns a list's adapter data into the post ids it shows, in order.
 */
package com.abc.project;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.abc.project.activity.CircleInvitationThemeListActivity;
import com.abc.project.activity.CircleThemeListActivity;
import com.abc.project.adapter.CircleThemeListAdapter;
import com.abc.project.fragment.CircleThemeListFragment;
import com.abc.project.http.entities.CircleThemeResponseData.DataBean.RecordsBean;
import com.fennotix.app.MainActivity;
import com.fennotix.app.activity.UserMainPageActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MainActivity's circle tab: banners, entries, tabbed post lists; the entries open a circle's grid and its invitation list. */
@RunWith(RobolectricTestRunner.class)
public class CircleHomeTest extends CircleTestBase {

    static List<String> ids(RecyclerView rv) {
        // Assumes the RecyclerView's adapter is a CircleThemeListAdapter; the ids keep the
        // adapter's order.
        return ((CircleThemeListAdapter) rv.getAdapter()).getData().stream().map(RecordsBean::getId).collect(Collectors.toList());
    }

    @Test
    public void homeShowsBannersEntriesAndTabbedLists() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = circleTab(host).getView();
        ViewPager pager = root.findViewById(R.id.viewPager);
        // The pager gets its adapter only after the tab data has loaded, hence the wait for three
        // pages.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("广场|推荐|关注", String.join("|", texts(root.findViewById(R.id.tabSegment))));
        assertTrue(texts(root.findViewById(R.id.bannerView)).contains("晒出你的家乡春色"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.imgv4).getVisibility());
        RecyclerView square = ((CircleThemeListFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0)).getView().findViewById(R.id.contentRecyclerView);
        RecyclerView recommended = ((CircleThemeListFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1)).getView().findViewById(R.id.contentRecyclerView);
        await(() -> ids(square).size() > 0 && ids(recommended).size() > 0);
        // Square shows all five posts, highest id first; the recommended tab shows three.
        assertEquals(List.of("5005", "5004", "5003", "5002", "5001"), ids(square));
        assertEquals(List.of("5003", "5002", "5001"), ids(recommended));
        assertTrue(texts(square).contains("雨后的江边"));
        CircleThemeListFragment first = (CircleThemeListFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // commitNow runs each step synchronously, so first.getView() is the new view when the wait
        // below reads it.
        first.getParentFragmentManager().beginTransaction().detach(first).commitNow(); // its view goes, the list stays
        first.getParentFragmentManager().beginTransaction().attach(first).commitNow();
        // Five rows again in the new view, taken from the kept data.
        await(() -> ids(first.getView().findViewById(R.id.contentRecyclerView)).size() == 5);

        root.findViewById(R.id.imgv1).performClick();
        Activity list = next(host);
        assertTrue(list instanceof CircleInvitationThemeListActivity);
        // The comment button opens a dialog with a text field and a send button.
        CircleMediaTest.item(list, R.id.recyclerView, "5001").findViewById(R.id.btComment).performClick(); // signed in after the circle's init
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(dialog, null)).setText("好看");
        find(dialog, "发送").performClick();
        await(() -> texts(CircleMediaTest.item(list, R.id.recyclerView, "5001")).contains("好看"));
        // The new comment appears in the post's row, prefixed with the commenter's name.
        assertTrue(texts(CircleMediaTest.item(list, R.id.recyclerView, "5001")).contains("县融媒小编:"));
        assertEquals(View.VISIBLE, CircleMediaTest.item(list, R.id.recyclerView, "5001").findViewById(R.id.btFocus).getVisibility()); // the own post's 关注 too, from the server's follow field
        root.findViewById(R.id.imgv3).performClick();
        // The third entry image opens the circle's grid.
        assertTrue(next(host) instanceof CircleThemeListActivity);
    }

    @Test
    public void myPostsStayOnMyPageAfterTheScreenTurns() {
        ActivityController<UserMainPageActivity_> page = Robolectric.buildActivity(UserMainPageActivity_.class).setup();
        // After recreate the fragment is restored by the fragment manager rather than by a fresh
        // adapter call, so the test looks it up there.
        page.recreate();
        // get() throws when no CircleThemeListFragment survived the rebuild.
        CircleThemeListFragment posts = (CircleThemeListFragment) page.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CircleThemeListFragment).findFirst().get();
        await(() -> ids(posts.getView().findViewById(R.id.contentRecyclerView)).size() > 0);
        // Only the signed-in user's posts, 5003 and 5001, in that order.
        assertEquals(List.of("5003", "5001"), ids(posts.getView().findViewById(R.id.contentRecyclerView)));
    }
}
