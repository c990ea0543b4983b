/*
 * Pages a list of fragments in a ViewPager with optional titles, and only the current fragment is
 * resumed. refreshData swaps in a new list and title array. Because getItemPosition always answers
 * POSITION_NONE, each notify drops every existing page and rebuilds it from the new list, so
 * replaced fragments do not linger.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class QuickFragmentPageAdapter <T extends Fragment>extends FragmentStatePagerAdapter {

    private List<T> mList;
    private String[] mStrings;

    public QuickFragmentPageAdapter(FragmentManager fm,List<T> list, String[] strings) {
        super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mList = list;
        mStrings = strings;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        return obj;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no title array the base adapter's title is used; otherwise the array is indexed by
        // position and must be at least as long as the list.
        if (mStrings == null){
            return super.getPageTitle(position);
        }else{
            return mStrings[position];
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page belongs to a view only when that view is the fragment's root view.
        return view == ((Fragment)o).getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment f = (Fragment) object;
        super.destroyItem(container, position, f);
    }

    public void refreshData(List<T> list ,String[] strings){
        mList = list;
        mStrings = strings;

        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
