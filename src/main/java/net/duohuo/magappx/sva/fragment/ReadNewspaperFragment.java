/*
 * Shows a two-pane newspaper browser: the left list holds categories fetched from a paged
 * endpoint, and the right list flattens every category into a header row followed by its items.
 * When the left adapter's load succeeds, its callback rebuilds the right adapter's rows. One JSON
 * object, shared with both adapters under the key catObj, carries the current category id.
 * Scrolling the right list updates that id and redraws the left list, while tapping a left
 * category updates it and jumps the right list to that category's header. init depends on the
 * views already being bound.
 */
package net.duohuo.magappx.sva.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fennotix.app.R;

import java.util.List;

import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.core.net.Task;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.duohuo.magappx.sva.dataview.NewspaperLeftDataView;
import net.duohuo.magappx.sva.dataview.RightReadNewspaperDataView;
import net.duohuo.magappx.sva.model.NewspaperLeftItem;
import net.duohuo.magappx.sva.model.RightReadNewspaperItem;

@FragmentSchemeName("newspaper")
public class ReadNewspaperFragment extends TabFragment {

    @BindView(R.id.listleft)
    ListView listLeft;

    @BindView(R.id.listright)
    ListView listRight;

    DataPageAdapter adapterLeft;

    DataPageAdapter adapterRight;

    /**
     * Set just before a left-list tap scrolls the right list, so the scroll callback that follows
     * skips its category sync once and then clears the flag.
     */
    boolean isOnSelect = false;

    /**
     * Copied into jo in init; only their values at that moment are stored, so changing these
     * fields later does not update jo.
     */
    boolean isChooseForPost = false;
    boolean isDirectPost = false;

    /**
     * Categories from the latest successful load, used to turn a tapped left position into a
     * right-list offset; null until the first load succeeds.
     */
    List<NewspaperLeftItem> listLeftItems;
    List<RightReadNewspaperItem> listRightItems;

    /**
     * Shared selection state: catid names the highlighted category, next to the two flags copied
     * in init.
     */
    JSONObject jo = new JSONObject();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.read_newspaper_fragment, null);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreateView has already bound listLeft and listRight by this point, and init needs
        // both.
        init();


    }

    public void init(){

        adapterLeft = new DataPageAdapter(getActivity(), "http://app-service.example/mag/city/v1/amusement/getNewspaperList", NewspaperLeftItem.class, NewspaperLeftDataView.class);
        // The same jo instance is passed, so the keys put below and every later catid change are
        // visible through it.
        adapterLeft.set("catObj",jo);
        adapterLeft.next();
        listLeft.setAdapter(adapterLeft);

        jo.put("catid","catid");
        jo.put("isChoose",isChooseForPost);
        jo.put("isDirectPost",isDirectPost);

        adapterLeft.addOnLoadSuccessCallBack(new DataPage.OnLoadSuccessCallBack() {
            @Override
            public void onLoadSuccess(Task task, int page) {

                if (task.getResult().success()) {

                    // Clearing first keeps a reload from appending a second copy of every
                    // category.
                    adapterRight.clear();

                    listLeftItems = JSON.parseArray(task.getResult().getList().toJSONString(), NewspaperLeftItem.class);
                    for (int i = 0; i < task.getResult().getList().size(); i++) {

                        JSONObject jsonObject = task.getResult().getList().getJSONObject(i);
                        JSONArray jsonArray = jsonObject.getJSONArray("item_list");
                        if (jsonArray == null) {
                            jsonArray = new JSONArray();
                        }
                        // Tags each item with its category id so the scroll listener can tell
                        // which category a visible row belongs to.
                        for (int j = 0; j < jsonArray.size(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            jsonObject1.put("catid", jsonObject.getString("id"));
                        }

                        // Category header row placed before the category's items
                        JSONObject object = new JSONObject();
                        object.put("title", jsonObject.getString("name"));
                        object.put("catid", jsonObject.getString("id"));
                        // isDefault is true only for a category with no items, whose header is
                        // then the only row it contributes.
                        if(null!=jsonArray &&jsonArray.size() >= 1) {
                            object.put("isDefault", false);
                        }else{
                            object.put("isDefault", true);
                        }

                        // With the header first, each category adds the block header, item1 …
                        // itemN, and the right list is these blocks in category order.
                        jsonArray.add(0,object);
                        listRightItems = JSON.parseArray(jsonArray.toJSONString(),RightReadNewspaperItem.class);
                        adapterRight.addAll(listRightItems);
                    }

                }
            }
        });

        // Repeats the loaded items looperCount times
        adapterRight = new DataPageAdapter(getActivity(),"",RightReadNewspaperItem.class,RightReadNewspaperDataView.class){
            @Override
            public int getCount() {
                // With looperCount 1 this is the real row count; with 7 rows and looperCount 3 it
                // would report 21.
                return super.getCount()*looperCount;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Positions past the real count wrap around: with 7 rows, position 10 maps to row
                // 3.
                return super.getView(position % super.getCount(), convertView, parent);
            }

            @Override
            public Object getItem(int position) {
                return super.getItem(position % super.getCount());
            }

            @Override
            public <T> T getTItem(int position) {
                return super.getTItem(position % super.getCount());
            }
        };
        listRight.setAdapter(adapterRight);
        adapterRight.set("catObj",jo);

        listRight.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Subtracting the header view count turns the ListView position into an adapter
                // position; while isOnSelect is set this branch is skipped, so a tap-driven jump
                // keeps the tapped category.
                if (totalItemCount != 0 && firstVisibleItem - listRight.getHeaderViewsCount() >= 0 && !isOnSelect) {
                    RightReadNewspaperItem item = (RightReadNewspaperItem) adapterRight.getItem(firstVisibleItem - listRight.getHeaderViewsCount());
                    String catid = item.getCatid();
                    // Only a change of category rewrites catid and redraws the left list, so
                    // scrolling within one category causes no redraw.
                    if (!TextUtils.isEmpty(catid) && !catid.equals(jo.getString("catid"))) {
                        jo.put("catid", catid);
                        adapterLeft.notifyDataSetChanged();
                    }
                } else {
                    // Clears the flag on the first scroll event after the tap's setSelection, so
                    // later scrolling syncs the category again.
                    if (isOnSelect) {
                        isOnSelect = false;
                    }

                }
            }
        });

        listLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listLeftItems != null) {

                    int offset = 0;

                    // Matches only at i == position: sets catid to the tapped category and redraws
                    // the left list.
                    for (int i = 0; i < listLeftItems.size(); i++) {
                        if (i == position) {
                            jo.put("catid", listLeftItems.get(position).getId());
                            adapterLeft.notifyDataSetChanged();
                        }
                    }

                    // Sums the item counts of the categories above the tapped one; adding position
                    // then adds one header row per such category. With categories of 2 and 3
                    // items, tapping the second gives offset 2 and selection 3, which is the
                    // second header.
                    for (int i = 0; i < position; i++) {
                        offset += listLeftItems.get(i).getItemLists().size();
                    }

                    // Set before setSelection so the scroll callback it triggers does not replace
                    // catid with a different category.
                    isOnSelect = true;
                    listRight.setSelection(offset + position);
                }

            }
        });
        adapterRight.notifyDataSetChanged();

    }

    /**
     * Multiplier for the right adapter's reported count; at 1 each row appears once.
     */
    private int looperCount = 1;

}
