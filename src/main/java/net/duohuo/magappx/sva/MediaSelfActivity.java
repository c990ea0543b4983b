/*
 * Builds a screen with a tab strip over a pager, then loads the list of media types. show turns
 * each type into one page: the fragment that the type's link maps to through UrlScheme, or a plain
 * TabFragment when the link maps to none. The type's id is added to that fragment's arguments. The
 * type names become the tab titles, bound to the pager through TitleNavigator. The fragments list
 * is the adapter's data, so show refills it before setting a new adapter.
 */
package net.duohuo.magappx.sva;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.lucode.hackware.magicindicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.annotation.SchemeName;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.API;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.view.TitleNavigator;
import net.duohuo.magappx.main.indextab.TabFragment;

/** The media center: one tab per media type (the type's page, told its typeId), to find accounts and subscribe. */
@SchemeName("mediaCenter")
public class MediaSelfActivity extends MagBaseActivity {
    public ViewPager pageView;
    public List<Fragment> fragments = new ArrayList<>();
    MagicIndicator magicIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        magicIndicator = new MagicIndicator(this);
        root.addView(magicIndicator, -1, -2);
        pageView = new ViewPager(this);
        // FragmentPagerAdapter tags its fragments with the pager's id, so the pager needs one;
        // generateViewId supplies an id that is unique in the app.
        pageView.setId(View.generateViewId());
        // Height 0 with weight 1 gives the pager all the height left under the indicator.
        root.addView(pageView, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        setTitle("媒体号");
        Net.url(API.host + "/mag/city/v1/media/getMediaTypeList").get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // Reads "data" from the whole JSON response. On failure the screen keeps no tabs.
                if (result.success()) show(SafeJsonUtil.getJSONArray(result.json(), "data"));
            }
        });
    }

    void show(JSONArray types) {
        List<String> titles = new ArrayList<>();
        fragments.clear();
        for (int i = 0; i < types.size(); i++) {
            JSONObject t = types.getJSONObject(i);
            Fragment f = UrlScheme.urlToFragment(SafeJsonUtil.getString(t, "link"));
            if (f == null) f = new TabFragment();
            // Keeps any arguments the link mapping already set and adds typeId to them; for
            // example, a type with id "5" gives typeId "5".
            Bundle b = f.getArguments() == null ? new Bundle() : f.getArguments();
            b.putString("typeId", SafeJsonUtil.getString(t, "id"));
            f.setArguments(b);
            fragments.add(f);
            titles.add(SafeJsonUtil.getString(t, "name"));
        }
        // Keeps every page alive while swiping: with 4 types the limit is 4. With none it is 1,
        // the lowest value ViewPager takes.
        pageView.setOffscreenPageLimit(Math.max(1, fragments.size()));
        pageView.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instances prepared in show, so the typeId argument reaches each
                // page.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        TitleNavigator.bind(magicIndicator, pageView, titles);
    }
}
