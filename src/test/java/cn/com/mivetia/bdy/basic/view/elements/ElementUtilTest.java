/*
 * ElementUtil.create turns an Element (its numeric elementid, title and JSON config) into a view.
 * It returns null when the config leaves nothing to show or when the elementid is unknown. Each
 * test builds elements through create on a plain activity and inspects the view it gets back. Ids
 * 2, 6, 15 and 4 are covered here, with 99 standing for an unknown id.
 */
package cn.com.mivetia.bdy.basic.view.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.entity.element.IconItem;
import cn.com.mivetia.bdy.basic.entity.page.Element;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * ElementUtil builds each page element's view from its config.
 * ElementUtil reaches IntentUtil and RetrofitObserver, which compile with the screens; until then these tests are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class ElementUtilTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Fills in only elementid, title and config; every other Element field keeps its default.
     */
    private View create(int elementid, String title, String config) throws Exception {
        Element element = new Element();
        element.setElementid(elementid);
        element.setTitle(title);
        element.setConfig(config);
        return ElementUtil.create(element, activity);
    }

    @Test
    public void iconMenuShowsVisibleIconsByPositionOnPagesOfColumnsTimesLines() throws Exception {
        String icons = "[{\"title\":\"c\",\"link\":\"l\",\"icon\":\"i\",\"position\":3,\"isShow\":1},"
                + "{\"title\":\"hidden\",\"link\":\"l\",\"icon\":\"i\",\"position\":0,\"isShow\":0},"
                + "{\"title\":\"a\",\"link\":\"l\",\"icon\":\"i\",\"position\":1,\"isShow\":1},"
                + "{\"title\":\"e\",\"link\":\"l\",\"icon\":\"i\",\"position\":5,\"isShow\":1},"
                + "{\"title\":\"b\",\"link\":\"l\",\"icon\":\"i\",\"position\":2,\"isShow\":1},"
                + "{\"title\":\"d\",\"link\":\"l\",\"icon\":\"i\",\"position\":4,\"isShow\":1}]";
        // With column_count 4 and line_count 1 a page holds 4 icons; five icons are shown (one has
        // isShow 0), so there are 2 pages and 2 indicator dots.
        View view = create(2, "服务", "{\"show_title\":1,\"line_count\":1,\"column_count\":4,\"icon_ids\":" + icons + "}");

        assertEquals("服务", ((TextView) view.findViewById(R.id.title)).getText().toString());
        ViewPager pager = view.findViewById(R.id.icon_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) view.findViewById(R.id.ll_banner_point)).getChildCount());
        // instantiateItem with a throwaway container builds page 0 without the pager being
        // attached to a window.
        View page = (View) pager.getAdapter().instantiateItem(new FrameLayout(activity), 0);
        GridView grid = page.findViewById(R.id.icon_list);
        assertEquals(4, grid.getAdapter().getCount());
        // Sorted by position, the first page holds a(1) through d(4), and e(5) moves to the second
        // page.
        assertEquals("a", ((IconItem) grid.getAdapter().getItem(0)).getTitle());
        assertEquals("d", ((IconItem) grid.getAdapter().getItem(3)).getTitle());
    }

    @Test
    public void linePicHeightFollowsTheStyleRatio() throws Exception {
        View square = create(6, "", "{\"pic\":\"http://127.0.0.1/p.jpg\",\"link\":\"\",\"style\":0}");
        ViewGroup.LayoutParams lp = square.findViewById(R.id.pic).getLayoutParams();
        // Style 0 gives a square picture; a tolerance of 2 pixels absorbs rounding.
        assertTrue(lp.width > 0 && Math.abs(lp.height - lp.width) <= 2);

        View custom = create(6, "", "{\"pic\":\"http://127.0.0.1/p.jpg\",\"link\":\"\",\"style\":5,\"pic_width\":400,\"pic_height\":100}");
        lp = custom.findViewById(R.id.pic).getLayoutParams();
        // Style 5 takes its ratio from pic_width and pic_height: 400 by 100 makes the height a
        // quarter of the width.
        assertTrue(Math.abs(lp.height - lp.width / 4) <= 2);

        // An unknown style gives no view.
        assertNull(create(6, "", "{\"pic\":\"http://127.0.0.1/p.jpg\",\"link\":\"\",\"style\":9}"));
    }

    @Test
    public void subjectMenuKeepsOnlyShownSubjectsInTheirTimeWindow() throws Exception {
        String sids = "[{\"title\":\"现在\",\"tags\":\"专题\",\"subtitle\":\"s\",\"link\":\"l\",\"isShow\":1,\"startTime\":\"2000-01-01 00:00:00\",\"endTime\":\"2999-01-01 00:00:00\"},"
                + "{\"title\":\"过期\",\"tags\":\"专题\",\"subtitle\":\"s\",\"link\":\"l\",\"isShow\":1,\"startTime\":\"2000-01-01 00:00:00\",\"endTime\":\"2001-01-01 00:00:00\"},"
                + "{\"title\":\"隐藏\",\"tags\":\"专题\",\"subtitle\":\"s\",\"link\":\"l\",\"isShow\":0,\"startTime\":\"2000-01-01 00:00:00\",\"endTime\":\"2999-01-01 00:00:00\"}]";
        ViewGroup view = (ViewGroup) create(15, "", "{\"sids\":" + sids + "}");

        // Only the first subject is both shown and inside its start and end times.
        assertEquals(1, view.getChildCount());
        assertEquals("现在", ((TextView) view.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The substring starts just after the first "}," and so drops the first subject; only the
        // expired and the hidden ones remain, and create returns null.
        assertNull(create(15, "", "{\"sids\":[" + sids.substring(sids.indexOf("},") + 2) + "}"));
    }

    @Test
    public void lineMenuHasARowPerMenuAndUnknownElementsNoView() throws Exception {
        ViewGroup view = (ViewGroup) create(4, "", "{\"menu_ids\":[{\"icon\":\"i\",\"title\":\"办事\",\"link\":\"l\"},{\"icon\":\"i\",\"title\":\"缴费\",\"link\":\"l\"}]}");
        // One row per menu entry, in the order of menu_ids.
        assertEquals(2, view.getChildCount());
        assertEquals("缴费", ((TextView) view.getChildAt(1).findViewById(R.id.title)).getText().toString());

        // An empty menu list and an unknown elementid both give null.
        assertNull(create(4, "", "{\"menu_ids\":[]}"));
        assertNull(create(99, "", "{}"));
    }
}
