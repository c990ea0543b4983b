/*
 * Robolectric tests that exercise the net.duohuo.core pieces through magappx classes against
 * Backend: DataPageAdapter paging, URL scheme routing into a fragment host, EventBus delivery
 * across threads, and UrlSchemeProxy filling an activity's fields from intent extras. Each test
 * starts from BackendRule.start.
 */
package net.duohuo.magappx;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fennotix.app.BackendRule;

import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.eventbus.Event;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.eventbus.OnEventListener;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.common.activity.CommentActivity;
import net.duohuo.magappx.main.FragmentDisplayActivity;
import net.duohuo.magappx.sva.PoliticsInforFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The net.duohuo.core rules at work through the magappx classes, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    @Before
    public void setUp() {
        BackendRule.start();
    }

    @Test
    public void dataPageAdapterPagesTypedItemsIntoTheirDataViews() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The adapter appends pages. refresh with id 1 loads 20 items with hasMore true, and next
        // then adds the last 5, making 25 with hasMore false.
        DataPageAdapter adapter = new DataPageAdapter(activity, "http://app.city.example/mag/city/v1/city/pageContent", "info_item");
        adapter.param("id", "1");
        adapter.refresh();
        BackendRule.await(() -> adapter.getCount() == 20);
        assertTrue(adapter.hasMore());
        // A null convertView makes the adapter build a new row for item 0.
        View row = adapter.getView(0, null, new FrameLayout(activity));
        assertTrue(texts(row).contains("北京新闻1"));
        adapter.next();
        BackendRule.await(() -> adapter.getCount() == 25);
        assertFalse(adapter.hasMore());
        assertTrue(texts(adapter.getView(24, null, new FrameLayout(activity))).contains("北京新闻25"));
    }

    @Test
    public void schemeUrlOpensItsFragmentWithItsArguments() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The x parameter is percent-encoded in the scheme URL, and the test expects the fragment
        // to receive it decoded.
        assertTrue(UrlScheme.toUrl(activity, "fennotix://politicalInfor?from=home&x=%E5%B8%82"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentDisplayActivity.class.getName(), started.getComponent().getClassName());
        FragmentDisplayActivity host = Robolectric.buildActivity(FragmentDisplayActivity.class, started).setup().get();
        assertTrue(host.getFragment() instanceof PoliticsInforFragment);
        assertEquals("home", host.getFragment().getArguments().getString("from"));
        assertEquals("市", host.getFragment().getArguments().getString("x"));
        // tab_two's text arrives from Backend, so it is waited for; tab_one is then checked
        // directly.
        BackendRule.await(() -> "市领导".contentEquals(((TextView) host.findViewById(com.fennotix.app.R.id.tab_two)).getText()));
        assertEquals("省领导", ((TextView) host.findViewById(com.fennotix.app.R.id.tab_one)).getText().toString());
    }

    @Test
    public void eventFiredOffTheMainThreadReachesItsListenerOnTheMainThread() throws Exception {
        EventBus bus = Ioc.get(EventBus.class);
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        AtomicReference<Object> param = new AtomicReference<>();
        bus.registerListener("Subscribe", "test", new OnEventListener() {
            @Override
            public boolean doInUI(Event event) {
                ranOn.set(Thread.currentThread());
                param.set(event.getParams()[0]);
                return false;
            }
        });
        // Fires from a new thread and joins it, so fireEvent has returned before the wait. The
        // listener must then run later, on the main looper's thread.
        Thread t = new Thread(() -> bus.fireEvent("Subscribe", "11"));
        t.start();
        t.join();
        BackendRule.await(() -> ranOn.get() != null);
        assertSame(Looper.getMainLooper().getThread(), ranOn.get());
        assertEquals("11", param.get());
        // Unregisters so the listener does not stay on the shared bus after this test.
        bus.unregisterListener("Subscribe", "test");
    }

    @Test
    public void proxyFillsExtraFieldsFromTheIntentWithTheirDefaults() {
        // Only postUrl and hint are given. The proxy must fill the activity's fields from these
        // extras, and the hint shows up on the content field.
        Intent intent = new Intent(Ioc.getApplicationContext(), CommentActivity.class)
                .putExtra("postUrl", "http://app.example/mag/circle/v1/comment/add").putExtra("hint", "说点什么");
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        assertEquals("说点什么", ((TextView) activity.findViewById(com.fennotix.app.R.id.content)).getHint().toString());
        // Checks that the "comment" scheme name maps back to CommentActivity.
        assertEquals(UrlSchemeProxy.intent(activity, "comment").getComponent().getClassName(), CommentActivity.class.getName());
    }

    /**
     * Unlike Start.visibleTexts, this collects hidden views and empty TextViews too, one line per
     * TextView.
     */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
