/*
 * Checks the greenDAO helper classes: pages filtered by their commended mark and ordered by
 * position, the single user record that TokenUtil keeps, and search words listed in insertion
 * order until cleared. page builds fixtures and titles reduces query results to their titles for
 * comparison. Each test expects empty tables at its start, as the first assert of
 * savedUserIsTheLastOneSaved shows.
 */
package cn.com.mivetia.bdy.basic.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.com.mivetia.bdy.basic.common.SnowflakeIdWorker;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.entity.item.Search;
import cn.com.mivetia.bdy.basic.entity.page.Page;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.greendao.ope.PageDaoOpe;
import cn.com.mivetia.bdy.basic.greendao.ope.SearchDaoOpe;
import cn.com.mivetia.bdy.basic.greendao.ope.UserDaoOpe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoOpeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Page page(long id, String title, int commended, int position) {
        Page p = new Page();
        p.setId(id);
        p.setTitle(title);
        p.setCommended(commended);
        p.setPosition(position);
        return p;
    }

    private static List<String> titles(List<Page> pages) {
        List<String> l = new ArrayList<>();
        for (Page p : pages) l.add(p.getTitle());
        return l;
    }

    @Test
    public void queryCommendedSelectsOneMarkInPositionOrder() {
        PageDaoOpe.insertData(context, Arrays.asList(page(1, "视频", 1, 3), page(2, "推荐", 2, 0),
                page(3, "本地", 1, 1), page(4, "体育", 0, 2)));

        // Mark 1 is held by page 1 (position 3) and page 3 (position 1), so ordering by position
        // lists page 3 first.
        assertEquals(Arrays.asList("本地", "视频"), titles(PageDaoOpe.queryCommended(context, 1)));
        assertEquals(Arrays.asList("推荐"), titles(PageDaoOpe.queryCommended(context, 2)));

        // Moves page 3, the first page with mark 1, to mark 0, so mark 0 then lists page 3
        // (position 1) before page 4 (position 2).
        Page moved = PageDaoOpe.queryCommended(context, 1).get(0);
        moved.setCommended(0);
        PageDaoOpe.updateData(context, moved);
        assertEquals(Arrays.asList("本地", "体育"), titles(PageDaoOpe.queryCommended(context, 0)));
    }

    @Test
    public void savedUserIsTheLastOneSaved() {
        assertNull(TokenUtil.getUser(context));
        User first = new User();
        first.setId("u1");
        first.setName("13800000001");
        TokenUtil.saveUser(context, first);
        User second = new User();
        second.setId("u2");
        second.setName("13800000002");
        second.setShowName("张三");
        TokenUtil.saveUser(context, second);

        // Saving a second user replaces the first record instead of adding a row.
        assertEquals(1, UserDaoOpe.queryAll(context).size());
        User saved = TokenUtil.getUser(context);
        assertEquals("u2", saved.getId());
        assertEquals("张三", saved.getShowName());
    }

    @Test
    public void searchHistoryKeepsWordsInOrderUntilCleared() {
        SearchDaoOpe.insertData(context, new Search(SnowflakeIdWorker.getId(), "春耕"));
        SearchDaoOpe.insertData(context, new Search(SnowflakeIdWorker.getId(), "医院"));

        List<String> words = new ArrayList<>();
        // queryAll is expected to return the words in the order they were inserted.
        for (Search s : SearchDaoOpe.queryAll(context)) words.add(s.getText());
        assertEquals(Arrays.asList("春耕", "医院"), words);

        SearchDaoOpe.deleteAllData(context);
        assertTrue(SearchDaoOpe.queryAll(context).isEmpty());
    }
}
