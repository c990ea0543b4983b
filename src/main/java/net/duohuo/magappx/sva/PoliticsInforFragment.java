/*
 * Shows two tabs of people grouped by job type, filled from one GET request whose result list
 * holds up to two entries. The first entry goes into the province container as rows of three
 * tiles, and the second goes into the city container with at most two tiles per type. Each tile
 * stores its "link" as the view tag, and the shared click listener opens that URL through
 * UrlScheme. The tabs switch which scroll view is visible, and init selects the first tab while
 * the request is still pending. The root view is inflated once and kept, so later onCreateView
 * calls return it without binding or requesting again.
 */
package net.duohuo.magappx.sva;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fennotix.app.R;

import net.duohuo.core.ProxyTool;
import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.main.indextab.TabFragment;

@FragmentSchemeName(value = "politicalInfor")
public class PoliticsInforFragment extends TabFragment {
    @BindView(R.id.tab_one)
    TextView firstTab;
    @BindView(R.id.tab_two)
    TextView secondTab;
    @BindView(R.id.province_container)
    LinearLayout containerV;
    @BindView(R.id.city_container)
    LinearLayout secondContainerV;

    View view;

    /**
     * Reads the URL that the populating code stored as the tile's tag; tiles left invisible never
     * get this listener.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = (String) v.getTag();
            UrlScheme.toUrl(getContext(), url);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached in a field, so binding, injection and the network request happen
        // only the first time a view is created.
        if (view == null) {
            view = inflater.inflate(R.layout.politics_infor_fragment, null);
            ButterKnife.bind(this, view);
            ProxyTool.inject(this);
            init();
        }
        return view;
    }
    public  void init(){
        Net.url("http://app.example/mag/city/v1/political/getPersonList").get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if(result.success()){
                    JSONArray ja = result.getList();
                    // Entry 0 supplies the first tab's label and its "type" groups; each group
                    // becomes one inflated box added in order.
                    if(ja.size()>0){
                        JSONObject jo = SafeJsonUtil.getJSONObjectFromArray(ja,0);
                        firstTab.setText(SafeJsonUtil.getString(jo,"name"));
                        JSONArray ta = SafeJsonUtil.getJSONArray(jo,"type");
                        for(int i=0;i<ta.size();i++){
                            JSONObject dj = SafeJsonUtil.getJSONObjectFromArray(ta,i);
                            View view = LayoutInflater.from(containerV.getContext()).inflate(R.layout.sva_province_leader_box_item, null);
                            containerV.addView(view);
                            TextView jobV = (TextView) view.findViewById(R.id.job);
                            jobV.setText(SafeJsonUtil.getString(dj, "name"));
                            //多行的
                            int iner =0;

                            JSONArray lists = SafeJsonUtil.getJSONArray(dj,"person");
                            // Rows needed is the person count divided by three, rounded up. For
                            // example, 7 people gives 7/3 = 2 plus 1 for the remainder, so 3 rows;
                            // 6 people gives exactly 2.
                            if(lists.size()%3 > 0){
                                iner = 1;
                            }
                            int c = lists.size()/3 + iner;
                            LinearLayout box = (LinearLayout) view.findViewById(R.id.box);
                            for(int n=0;n<c;n++){
                                ViewGroup repp = (ViewGroup) LayoutInflater.from(containerV.getContext()).inflate(R.layout.sva_province_leader_item, null);
                                box.addView(repp);
                                for(int m =0;m<3;m++){
                                    // Flattened index n*3+m walks people row by row; for 7 people,
                                    // row 2 fills only m = 0 (index 6).
                                    if(lists.size()>(n*3+m)){
                                        JSONObject json = SafeJsonUtil.getJSONObjectFromArray(lists,n*3+m);
                                        // Tiles sit at child positions 0, 2 and 4 of the row
                                        // layout, hence m * 2.
                                        LinearLayout itemView = (LinearLayout) repp.getChildAt(m * 2);
                                        itemView.setVisibility(View.VISIBLE);
                                        FrescoImageView headV = (FrescoImageView) itemView.getChildAt(0);
                                        TextView nameV = (TextView) itemView.getChildAt(1);
                                        headV.loadView(SafeJsonUtil.getString(json,"head_url"), R.color.image_def);
                                        nameV.setText(SafeJsonUtil.getString(json,"name"));
                                        itemView.setOnClickListener(onClickListener);
                                        itemView.setTag(SafeJsonUtil.getString(json,"link"));
                                    }else{
                                        // Empty slots become INVISIBLE rather than GONE, so a
                                        // partial last row keeps its spacing and lines up with the
                                        // full rows.
                                        repp.getChildAt(m * 2).setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        }
                    }
                    // Entry 1, when present, fills the second tab in the same way, but each type
                    // shows at most two people, in children 0 and 2 of its box; any further people
                    // are not displayed.
                    if(ja.size()>1){
                        JSONObject jo = SafeJsonUtil.getJSONObjectFromArray(ja,1);
                        secondTab.setText(SafeJsonUtil.getString(jo, "name"));
                        JSONArray ta = SafeJsonUtil.getJSONArray(jo, "type");
                        for(int i=0;i<ta.size();i++) {
                            JSONObject dj = SafeJsonUtil.getJSONObjectFromArray(ta, i);
                            View view = LayoutInflater.from(secondContainerV.getContext()).inflate(R.layout.sva_city_leader_item, null);
                            secondContainerV.addView(view);
                            TextView jobV = (TextView) view.findViewById(R.id.job);
                            jobV.setText(SafeJsonUtil.getString(dj, "name"));
                            JSONArray lists = SafeJsonUtil.getJSONArray(dj,"person");
                            LinearLayout box = (LinearLayout) view.findViewById(R.id.box);
                            if(lists.size()> 0){
                                JSONObject odj = SafeJsonUtil.getJSONObjectFromArray(lists,0);
                                LinearLayout itemsView = (LinearLayout) box.getChildAt(0);
                                itemsView.setVisibility(View.VISIBLE);
                                FrescoImageView headV = (FrescoImageView)itemsView.getChildAt(0);
                                TextView nameV = (TextView)itemsView.getChildAt(1);
                                TextView jobs = (TextView)itemsView.getChildAt(2);
                                headV.loadView( SafeJsonUtil.getString(odj,"head_url"), R.color.image_def);
                                nameV.setText(SafeJsonUtil.getString(odj,"name"));
                                jobs.setText(SafeJsonUtil.getString(odj,"job"));
                                itemsView.setOnClickListener(onClickListener);
                                itemsView.setTag(SafeJsonUtil.getString(odj,"link"));

                            }

                            if(lists.size()>1){
                                JSONObject odj = SafeJsonUtil.getJSONObjectFromArray(lists,1);
                                LinearLayout itemsView = (LinearLayout) box.getChildAt(2);
                                FrescoImageView headV = (FrescoImageView)itemsView.getChildAt(0);
                                TextView nameV = (TextView)itemsView.getChildAt(1);
                                TextView jobs = (TextView)itemsView.getChildAt(2);
                                headV.loadView(SafeJsonUtil.getString(odj,"head_url"), R.color.image_def);
                                nameV.setText(SafeJsonUtil.getString(odj,"name"));
                                jobs.setText(SafeJsonUtil.getString(odj,"job"));
                                itemsView.setVisibility(View.VISIBLE);
                                itemsView.setOnClickListener(onClickListener);
                                itemsView.setTag(SafeJsonUtil.getString(odj,"link"));
                            }
                        }
                    }

                }
            }
        });
        // Runs as soon as the request is sent, before any result, so the first tab is highlighted
        // and its scroll view shown from the start.
        onClick(firstTab);
    }
    @OnClick({R.id.tab_one, R.id.tab_two})
    public void onClick(View view) {
        // Any view other than the first tab counts as selecting the second tab.
        boolean isFirst = view.getId() == R.id.tab_one;

        firstTab.setTextColor(ContextCompat.getColor(getContext(), (isFirst ? R.color.white : R.color.grey_light)));
        firstTab.setBackground(ContextCompat.getDrawable(getContext(), isFirst ? R.drawable.sva_bg_round_link : R.drawable.sva_bg_round_grey));

        secondTab.setTextColor(ContextCompat.getColor(getContext(), (isFirst ? R.color.grey_light : R.color.white)));
        secondTab.setBackground(ContextCompat.getDrawable(getContext(), isFirst ? R.drawable.sva_bg_round_grey : R.drawable.sva_bg_round_link));

        // The clicked view is replaced with the fragment root, so both scroll views can be found
        // by id anywhere in the layout.
        view = this.view;
        // Exactly one scroll view is visible: the other is set GONE and takes no layout space.
        view.findViewById(R.id.scrollview_one).setVisibility(isFirst ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.scrollview_two).setVisibility(isFirst ? View.GONE : View.VISIBLE);
    }
}
