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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.user.FollowService;
import cn.com.mivetia.bdy.basic.retrofit.user.UserService;
import com.alibaba.fastjson.JSON;
import com.fennotix.app.activity.UserMainPageActivity_;
import stubs.backend.Backend;

/** The user page (as the "my" tab opens it): counts, fans and follows lists paging by 15. */
@RunWith(RobolectricTestRunner.class)
public class UserPageJobsTest {

    /** Registers phone through the app's UserService and signs it in (tokens saved as the screens do). */
    static User register(Context c, String phone) {
        UserService s = RetrofitFactory.getInstance(c).getRetrofit(false, false).create(UserService.class);
        String smsToken = s.requestMsgCode(RSAUtil.encode(phone), "SMS_210001").blockingFirst().getData();
        User u = s.register(RSAUtil.encode(phone), RSAUtil.encode(Backend.lastCode(phone)), "0", smsToken, RSAUtil.encode("dev"), "m", "b").blockingFirst().getData();
        TokenUtil.saveToken(RSAUtil.decode(u.getAccessToken()), RSAUtil.decode(JSON.parseObject(u.getRefreshToken()).getString("value")), c);
        return u;
    }

    static void follow(Context c, String userId) {
        FollowParam p = new FollowParam();
        p.setUserId(userId);
        assertEquals(200, (int) RetrofitFactory.getInstance(c).getRetrofit(false, false).create(FollowService.class).follow(p).blockingFirst().getCode());
    }

    static int rows(Activity a, int expected) {
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        await(() -> rv.getAdapter().getItemCount() >= expected);
        return rv.getAdapter().getItemCount();
    }

    /** Scrolls the list to its end, which asks for the next page. */
    static void scrollDown(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 600);
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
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
        String[] others = new String[16];
        for (int i = 0; i < 16; i++) {
            others[i] = register(c, String.format("137000000%02d", i)).getId();
            follow(c, me.getId());
        }
        TokenUtil.saveToken(myToken, myRefresh, c);
        for (String id : others) follow(c, id);

        Intent intent = new Intent(c, UserMainPageActivity_.class).putExtra("data", me);
        UserMainPageActivity_ page = Robolectric.buildActivity(UserMainPageActivity_.class, intent).setup().get();
        assertEquals(me.getName(), ((TextView) page.findViewById(R.id.nickname)).getText().toString());
        TextView fans = page.findViewById(R.id.fans_count);
        await(() -> "粉丝 16".equals(fans.getText().toString()));
        assertEquals("16", ((TextView) page.findViewById(R.id.follow_count)).getText().toString());

        for (int btn : new int[]{R.id.fans_btn, R.id.follow_btn}) {
            page.findViewById(btn).performClick();
            Intent started = shadowOf(page).getNextStartedActivity();
            assertEquals(me.getId(), started.getStringExtra("id"));
            Class<? extends Activity> screen = btn == R.id.fans_btn ? FansActivity.class : FollowsActivity.class;
            Activity list = Robolectric.buildActivity(screen, started).setup().get();
            assertEquals(15, rows(list, 15));
            scrollDown(list);
            assertEquals(16, rows(list, 16));
        }
    }
}
