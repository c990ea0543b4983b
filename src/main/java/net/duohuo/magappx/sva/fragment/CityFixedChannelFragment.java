/*
 * Tab fragment with a paged list of info items for one city, topped by header blocks built from
 * the first page's operate_config array. The view is inflated once and reused. onActivityCreated
 * reads cityId from the arguments and calls init only while no header exists. init adds the
 * header, attaches the adapter and its first-page callback, and starts the first load.
 */
package net.duohuo.magappx.sva.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.fennotix.app.R;

import net.duohuo.core.ProxyTool;
import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.common.dataview.DataViewHelper;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.main.indextab.TabFragment;

@FragmentSchemeName("cityFixedChannel")
public class CityFixedChannelFragment extends TabFragment {


    @BindView(R.id.listview)
    MagListView listview;
    View view;
    LinearLayout topLayout;
    DataPageAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in the field, so later onCreateView calls return the same
        // instance and skip binding and injection.
        if(view == null) {
            view = inflater.inflate(R.layout.include_listview, null);
            view.setBackgroundResource(R.color.white);
            ButterKnife.bind(this, view);
            ProxyTool.inject(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment needs arguments; if getArguments() returns null this line throws a
        // NullPointerException.
        String cityId = getArguments().getString("cityId");
        // topLayout also serves as the "already initialised" flag, so coming back to the fragment
        // adds no second header or adapter.
        if (topLayout == null) {
            init(cityId);
        }
    }

    private DataViewHelper dataViewHelper =  new DataViewHelper();
    public void init(String cityId) {
        topLayout = new LinearLayout(getActivity());
        topLayout.setOrientation(LinearLayout.VERTICAL);
        listview.addHeaderView(topLayout);
        adapter = new DataPageAdapter(getActivity(), "http://app.city.example/mag/city/v1/city/pageContent", "info_item");
        adapter.param("id", cityId);
        listview.setAdapter(adapter);
        adapter.addOnLoadSuccessCallBack(new DataPage.OnLoadSuccessCallBack() {
            @Override
            public void onLoadSuccess(Task task, int page) {
                // header blocks come with the first page only
                if (page == 1 && task.getResult().success()) {
                    JSONArray jsonArray = SafeJsonUtil.getJSONArray(task.getResult().json(), "operate_config");
                    // Clearing first means a later load of page 1 replaces the header blocks
                    // instead of stacking duplicates.
                    topLayout.removeAllViews();
                    dataViewHelper.addView(topLayout, jsonArray);
                }
            }
        });
        // Starts the first page request; its success triggers the callback above with page 1.
        adapter.next();
    }
}
