/*
 * Drives the user page and its fans and follows lists against the stub backend. register and
 * follow call the services directly and block with blockingFirst instead of going through the
 * screens' observers. rows and scrollDown wait on a screen's RecyclerView. The first test builds
 * 16 fans and 16 follows, then checks that each list shows 15 rows and a 16th after scrolling. The
 * second test gives one account an uploaded photo and opens that user's page from a fans row and
 * from a circle post, then opens the page of a user whose stored record has no name.
 */
package cn.com.mivetia.bdy.basic.account;

import static cn.com.mivetia.bdy.basic.account.LoginJobsTest.loginBySms;
import static cn.com.mivetia.bdy.basic.account.LoginJobsTest.open;
import static cn.com.mivetia.bdy.basic.account.LoginJobsTest.start;
import static com.fennotix.app.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.activity.FansActivity;
import cn.com.mivetia.bdy.basic.activity.FollowsActivity;
import cn.com.mivetia.bdy.basic.activity.LoginActivity;
import cn.com.mivetia.bdy.basic.common.RSAUtil;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.entity.param.FollowParam;
import cn.com.mivetia.bdy.basic.entity.file.Files;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.file.FileService;
import cn.com.mivetia.bdy.basic.retrofit.user.FollowService;
import cn.com.mivetia.bdy.basic.retrofit.user.UserService;
import com.alibaba.fastjson.JSON;
import com.fennotix.app.MainActivity;
import com.fennotix.app.activity.UserMainPageActivity_;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubs.backend.Backend;

/** The user page (as the "my" tab opens it): counts, fans and follows lists paging by 15. */
@RunWith(RobolectricTestRunner.class)
public class UserPageJobsTest {

    /** Registers phone through the app's UserService and signs it in (tokens saved as the screens do). */
    static User register(Context c, String phone) {
        UserService s = RetrofitFactory.getInstance(c).getRetrofit(false, false).create(UserService.class);
        // blockingFirst waits on the test thread for the answer; its data is the SMS token that
        // register needs.
        String smsToken = s.requestMsgCode(RSAUtil.encode(phone), "SMS_210001").blockingFirst().getData();
        User u = s.register(RSAUtil.encode(phone), RSAUtil.encode(Backend.lastCode(phone)), "0", smsToken, RSAUtil.encode("dev"), "m", "b").blockingFirst().getData();
        // Only the tokens are saved, not the user record, so the next request runs as this new
        // account.
        TokenUtil.saveToken(RSAUtil.decode(u.getAccessToken()), RSAUtil.decode(JSON.parseObject(u.getRefreshToken()).getString("value")), c);
        return u;
    }

    /**
     * Follows as whichever account's tokens are saved at the moment, and fails the test unless the
     * answer code is 200.
     */
    static void follow(Context c, String userId) {
        FollowParam p = new FollowParam();
        p.setUserId(userId);
        assertEquals(200, (int) RetrofitFactory.getInstance(c).getRetrofit(false, false).create(FollowService.class).follow(p).blockingFirst().getCode());
    }

    /**
     * Waits for at least expected rows and then returns the actual count, so a caller asserting
     * equality also catches rows beyond expected.
     */
    static int rows(Activity a, int expected) {
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        await(() -> rv.getAdapter().getItemCount() >= expected);
        return rv.getAdapter().getItemCount();
    }

    /** Scrolls the list to its end, which asks for the next page. */
    static void scrollDown(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        // Robolectric does not lay out views on its own; a measure and a 480x600 layout give the
        // list a viewport it can scroll in.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 600);
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Done once scrolling has settled somewhere below the top, because canScrollVertically(-1)
        // is true only when the list is not at its first row.
        await(() -> rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && rv.canScrollVertically(-1));
    }

    @Test
    public void userPageShowsCountsAndPagesFansAndFollows() {
        start();
        Context c = RuntimeEnvironment.getApplication();
        LoginActivity l = open(LoginActivity.class);
        loginBySms(l, "13912345678");
        User me = TokenUtil.getUser(l);
        String myToken = TokenUtil.getToken(c), myRefresh = TokenUtil.getRefreshToken(c);
        // Sixteen is one more than a page of 15, so the last row appears only after the second
        // page loads.
        String[] others = new String[16];
        for (int i = 0; i < 16; i++) {
            others[i] = register(c, String.format("137000000%02d", i)).getId();
            // register has just saved the new account's tokens, so this follow is made by that
            // account toward me, which gives 16 fans.
            follow(c, me.getId());
        }
        // Restores my tokens so that each following follow comes from me, which gives 16 follows.
        TokenUtil.saveToken(myToken, myRefresh, c);
        for (String id : others) follow(c, id);

        Intent intent = new Intent(c, UserMainPageActivity_.class).putExtra("data", me);
        UserMainPageActivity_ page = Robolectric.buildActivity(UserMainPageActivity_.class, intent).setup().get();
        assertEquals(me.getName(), ((TextView) page.findViewById(R.id.nickname)).getText().toString());
        TextView fans = page.findViewById(R.id.fans_count);
        // The counts load asynchronously; the fans text carries a label before the number, while
        // follow_count holds only the number.
        await(() -> "粉丝 16".equals(fans.getText().toString()));
        assertEquals("16", ((TextView) page.findViewById(R.id.follow_count)).getText().toString());

        for (int btn : new int[]{R.id.fans_btn, R.id.follow_btn}) {
            page.findViewById(btn).performClick();
            // getNextStartedActivity removes the intent it returns, so the second pass of the loop
            // sees only the intent started by the follow button.
            Intent started = shadowOf(page).getNextStartedActivity();
            assertEquals(me.getId(), started.getStringExtra("id"));
            Class<? extends Activity> screen = btn == R.id.fans_btn ? FansActivity.class : FollowsActivity.class;
            Activity list = Robolectric.buildActivity(screen, started).setup().get();
            // The first page holds 15 rows; scrolling to the end loads the 16th.
            assertEquals(15, rows(list, 15));
            scrollDown(list);
            assertEquals(16, rows(list, 16));
        }
    }

    /** The page of a user the app knows only by id shows the user's name, signature and picture once loaded. */
    static void showsUser(Activity from, String name, String sign) {
        // Builds the page from the intent that the preceding click started.
        UserMainPageActivity_ page = Robolectric.buildActivity(UserMainPageActivity_.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ImageView head = page.findViewById(R.id.headpic);
        await(() -> head.getDrawable() != null && shadowOf(head.getDrawable()).getCreatedFromResId() == -1); // the photo, not the placeholder
        assertEquals(name, ((TextView) page.findViewById(R.id.nickname)).getText().toString());
        assertEquals(sign, ((TextView) page.findViewById(R.id.signature)).getText().toString());
    }

    @Test
    public void aFansPageAndACircleAuthorsPageShowTheirNameAndPicture() throws Exception {
        start();
        Context c = RuntimeEnvironment.getApplication();
        loginBySms(open(LoginActivity.class), "13900000002"); // 茶乡阿梅, a fan of 100001 and author of circle post 5002, gets a photo
        // An 8x8 PNG written to the cache directory serves as the photo to upload.
        File png = new File(c.getCacheDir(), "head.png");
        try (FileOutputStream o = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        Files f = RetrofitFactory.getInstance(c).getRetrofit(true, true).create(FileService.class).upload(0, null, null,
                MultipartBody.Part.createFormData("file", png.getName(), RequestBody.create(MediaType.parse("image/png"), png))).blockingFirst().getData();
        User fan = TokenUtil.getUser(c);
        // The photo address is the uploaded file's cdn part followed by its local part.
        fan.setPhoto(f.getCdn() + f.getLocal());
        assertEquals(200, (int) RetrofitFactory.getInstance(c).getRetrofit(false, false).create(UserService.class).update(fan).blockingFirst().getCode());
        // Switches to the account whose fans include the one that now has a photo.
        loginBySms(open(LoginActivity.class), "13900000001");

        MainActivity main = open(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(5).performClick();
        // The "my" tab creates its views asynchronously, so main_page is looked up only after it
        // appears.
        await(() -> main.findViewById(R.id.main_page) != null);
        main.findViewById(R.id.main_page).performClick();
        Activity mine = Robolectric.buildActivity(UserMainPageActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        mine.findViewById(R.id.fans_btn).performClick();
        Activity fans = Robolectric.buildActivity(FansActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        rows(fans, 2); // 茶乡阿梅 and 老张看县城
        RecyclerView list = fans.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 480, 600);
        // Only laid-out rows are children of the list, which is why it was measured and laid out
        // first; rows are matched by their shown name, not by position.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("茶乡阿梅".contentEquals(((TextView) row.findViewById(R.id.name)).getText())) row.findViewById(R.id.pic).performClick();
        }
        showsUser(fans, "茶乡阿梅", "山里的茶最香");
        Backend.user("100003").remove("name"); // 老张看县城 as a server that holds him without a name: his page loads him once and shows his counts
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("老张看县城".contentEquals(((TextView) row.findViewById(R.id.name)).getText())) row.findViewById(R.id.pic).performClick();
        }
        UserMainPageActivity_ nameless = Robolectric.buildActivity(UserMainPageActivity_.class, shadowOf(fans).getNextStartedActivity()).setup().get();
        // A fans count that starts with its label shows the record has loaded; the nickname is
        // then expected to be empty.
        await(() -> ((TextView) nameless.findViewById(R.id.fans_count)).getText().toString().startsWith("粉丝"));
        assertEquals("", ((TextView) nameless.findViewById(R.id.nickname)).getText().toString());

        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(3).performClick();
        await(() -> main.findViewById(com.abc.project.R.id.viewPager) != null && ((ViewPager) main.findViewById(com.abc.project.R.id.viewPager)).getAdapter() != null);
        // Changing tabs builds the circle pages asynchronously, so the pager is read only after it
        // and its adapter exist.
        ViewPager pager = main.findViewById(com.abc.project.R.id.viewPager);
        Fragment square = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView posts = square.getView().findViewById(com.abc.project.R.id.contentRecyclerView);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the list refreshes itself after a delay
            return posts.getAdapter() != null && posts.getAdapter().getItemCount() >= 4;
        });
        posts.measure(0, 0);
        // A 20000-pixel-tall layout binds the row at adapter position 3, so
        // findViewHolderForAdapterPosition does not return null.
        posts.layout(0, 0, 480, 20000);
        posts.findViewHolderForAdapterPosition(3).itemView.findViewById(com.abc.project.R.id.imgHead).performClick(); // post 5002
        showsUser(main, "茶乡阿梅", "山里的茶最香");
    }
}
