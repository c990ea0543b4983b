/*
 * Pages a list of fragments in a ViewPager and also feeds a vertical tab layout through the
 * TabAdapter methods, one tab per fragment. Each tab is a title only, drawn in a selected color
 * and a default color at one text size, with no icon and no badge. The constructors differ in
 * where the colors come from: those without color arguments read theme attributes with resource
 * fallbacks, while the others use the colors as given.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.com.mivetia.bdy.basic.R;

import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;

public class VerticalFragmentAdapter <T extends Fragment>extends FragmentStatePagerAdapter
implements TabAdapter {

    private List<T> mList;
    private String[] mStrings;
    private Context mContext;
    private int selectColor;
    private int defaultColor;
    private int textSize;

    public VerticalFragmentAdapter(FragmentManager fm, List<T> list, String[] strings, Context context) {
        super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mList = list;
        mContext = context;
        mStrings = strings;
        // Reads themeColor and titleColor from the current theme; where the theme does not set
        // them, the themeColor and defaultTitleColor resources are used instead.
        TypedArray ta = mContext.getTheme().obtainStyledAttributes(null, R.styleable.themeAttr, 0, 0);
        selectColor = ta.getColor(R.styleable.themeAttr_themeColor, mContext.getResources().getColor(R.color.themeColor));
        defaultColor = ta.getColor(R.styleable.themeAttr_titleColor, mContext.getResources().getColor(R.color.defaultTitleColor));
        // Default size for theme colors; the two-color constructor defaults to 14 instead.
        textSize = 13;
    }

    public VerticalFragmentAdapter(FragmentManager fm, List<T> list, String[] strings, Context context, int selectColor,int defaultColor) {
        super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mList = list;
        mContext = context;
        mStrings = strings;
        this.selectColor = selectColor;
        this.defaultColor = defaultColor;
        textSize = 14;
    }

    public VerticalFragmentAdapter(FragmentManager fm, List<T> list, String[] strings, Context context, int textSize) {
        super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mList = list;
        mContext = context;
        mStrings = strings;
        TypedArray ta = mContext.getTheme().obtainStyledAttributes(null, R.styleable.themeAttr, 0, 0);
        selectColor = ta.getColor(R.styleable.themeAttr_themeColor, mContext.getResources().getColor(R.color.themeColor));
        defaultColor = ta.getColor(R.styleable.themeAttr_titleColor, mContext.getResources().getColor(R.color.defaultTitleColor));

        this.textSize = textSize;
    }

    public VerticalFragmentAdapter(FragmentManager fm, List<T> list, String[] strings, Context context, int selectColor,int defaultColor,int textSize) {
        super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mList = list;
        mContext = context;
        mStrings = strings;
        this.selectColor = selectColor;
        this.defaultColor = defaultColor;
        this.textSize = textSize;
    }

    @Override
    public int getCount() {
        // A null list yields no pages, but getItem still needs a non-null list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no title array the base adapter's title is used; otherwise the array is indexed by
        // position.
        if (mStrings == null){
            return super.getPageTitle(position);
        }else{
            return mStrings[position];
        }
    }

    @Override
    public ITabView.TabIcon getIcon(int position) {
        return null;
    }

    @Override
    public ITabView.TabTitle getTitle(int position) {
        // Unlike getPageTitle, this reads mStrings directly, so the tab layout needs a title array
        // at least as long as the fragment list.
        return new ITabView.TabTitle.Builder()
                .setContent(mStrings[position])
                .setTextColor(selectColor,defaultColor)
                .setTextSize(textSize)
                .build();
    }

    @Override
    public int getBackground(int position) {
        return 0;
    }

    @Override
    public ITabView.TabBadge getBadge(int position) {
        return null;
    }
}
