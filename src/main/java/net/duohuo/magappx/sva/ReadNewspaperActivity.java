/*
 * Pairs a left list of categories with a right list of their circles and keeps the two in step.
 * The left adapter loads the category tree. On each successful page, the right adapter is rebuilt
 * as one title row per category followed by that category's circles, each tagged with its category
 * id. Both adapters share the JSON object jo under "catObj", and its "catid" changes whenever the
 * right list scrolls or a left category is clicked; each change is followed by
 * notifyDataSetChanged on the left adapter. The isOnSelect flag makes the right list's scroll
 * handler skip one callback after a programmatic jump.
 */
package net.duohuo.magappx.sva;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fennotix.app.R;

import java.util.List;

import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.net.Task;
import net.duohuo.magappx.circle.circle.model.CircleListRightItem;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.sva.dataview.LeftReadNewspaperDataView;
import net.duohuo.magappx.sva.dataview.RightReadNewspaperDataView;
import net.duohuo.magappx.sva.model.LeftReadNewspaperItem;
import net.duohuo.magappx.sva.model.RightReadNewspaperItem;

public class ReadNewspaperActivity extends MagBaseActivity {

    @BindView(R.id.listleft)
    ListView listLeft;
    @BindView(R.id.listright)
    ListView listRight;
    boolean isOnSelect = false;
    boolean isChooseForPost = false;
    boolean isDirectPost = false;

    DataPageAdapter adapterLeft, adapterRight;
    JSONObject jo = new JSONObject();
    List<LeftReadNewspaperItem> listLeftItems;
    List<RightReadNewspaperItem> listRightItems;
    /**
     * Multiplier on the right adapter's row count; positions wrap back onto the real items by
     * modulo. For example, with 5 items and a count of 3 there are 15 rows, and row 7 shows item 7
     * % 5 = 2. With the value 1, each item appears once.
     */
    private int looperCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_newspaper_activity);
        findViewById(R.id.navi_back_text).setVisibility(View.INVISIBLE);
        setTitle("看报纸");
        init();
    }

    public void init(){

        adapterLeft = new DataPageAdapter(getActivity(), "http://app.example/mag/circle/v1/Circle/circleTree", LeftReadNewspaperItem.class, LeftReadNewspaperDataView.class);
        // The same jo instance is handed to both adapters, so later puts on it are seen without
        // setting it again.
        adapterLeft.set("catObj", jo);
        adapterLeft.next();
        listLeft.setAdapter(adapterLeft);
        jo.put("catid", "catid");

        jo.put("isChoose", isChooseForPost);
        jo.put("isDirectPost", isDirectPost);


        adapterLeft.addOnLoadSuccessCallBack(new DataPage.OnLoadSuccessCallBack() {
            @Override
            public void onLoadSuccess(Task task, int page) {
                // Each successful load replaces the whole right list: it is cleared, then every
                // category appends its own rows.
                if(task.getResult().success()){
                    adapterRight.clear();
                    listLeftItems = JSON.parseArray(task.getResult().getList().toJSONString(),LeftReadNewspaperItem.class);

                    for(int i=0;i<task.getResult().getList().size();i++) {

                        JSONObject jotemp = task.getResult().getList().getJSONObject(i);
                        JSONArray circle_list = jotemp.getJSONArray("circle_list");
                        // A category with no "circle_list" is treated as an empty array, so it
                        // still gets its title row.
                        if (circle_list == null) {
                            circle_list = new JSONArray();
                        }
                        for (int j = 0; j < circle_list.size(); j++) {
                            // Each circle is stamped with its parent category id so the scroll
                            // handler can map a right row back to a left category.
                            circle_list.getJSONObject(j).put("catid", jotemp.getString("id"));
                        }

                            //circle_list为空,表示所有数据
                            JSONObject comTemp = new JSONObject();
                            comTemp.put("title", jotemp.getString("name"));
                            comTemp.put("catid", jotemp.getString("id"));
                            // isDefault is true only when the category has no circles of its own.
                            if (circle_list != null && circle_list.size() >= 1) {
                                comTemp.put("isDefault", false);
                            } else {
                                comTemp.put("isDefault", true);
                            }
                            // The title row is inserted at index 0, so it comes before that
                            // category's circles in the right list.
                            circle_list.add(0, comTemp);

                        listRightItems = JSON.parseArray(circle_list.toJSONString(),RightReadNewspaperItem.class);
                        adapterRight.addAll(listRightItems);
                    }

                }
            }
        });
        adapterRight = new DataPageAdapter(getActivity(), "", RightReadNewspaperItem.class, RightReadNewspaperDataView.class) {
            @Override
            public int getCount() {
                // The base count is the number of real rows loaded; the multiplier repeats them.
                return super.getCount() * looperCount;
            }

            @Override
            public View getView(int position, View contentView, ViewGroup viewGroup) {
                return super.getView(position % super.getCount(), contentView, viewGroup);
            }

            @Override
            public Object getItem(int position) {
                return super.getItem(position % super.getCount());
            }

            @Override
            public <T> T getTItem(int position) {
                return (T) super.getTItem(position % super.getCount());
            }
        };
        listRight.setAdapter(adapterRight);
        adapterRight.set("catObj", jo);
        listRight.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {


            }

            @Override
            public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Syncing runs only when rows exist, the first visible position is past any header
                // views, and no programmatic jump is pending.
                if(totalItemCount != 0 && firstVisibleItem - listRight.getHeaderViewsCount()>=0 && !isOnSelect) {
                    CircleListRightItem rightitem =  (CircleListRightItem) adapterRight.getItem(firstVisibleItem - listRight.getHeaderViewsCount());
                    String catid = rightitem.getCatid();
                    // The left highlight is updated only for a non-empty catid that differs from
                    // the current one.
                    if(!TextUtils.isEmpty(catid) && jo.getString("catid")!=catid){
                        jo.put("catid",catid);
                        adapterLeft.notifyDataSetChanged();
                    }

                }else{
                    // A pending jump suppresses exactly one scroll callback and is then cleared,
                    // so normal scrolling resumes syncing.
                    if(isOnSelect)
                        isOnSelect = false;
                }

            }
        });

        listLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (listLeftItems != null){
                    for (int j = 0; j < listLeftItems.size(); j++){
                        if(j == i) {

                                // Stores the clicked category's id as the current catid, then
                                // redraws the left list.
                                jo.put("catid", listLeftItems.get(i).getId());

                            adapterLeft.notifyDataSetChanged();
                        }
                    }

                    // Each earlier category takes its getAccountLists() count of rows plus one
                    // title row, which the + i adds. For example, with counts 3 and 2, clicking i
                    // = 2 gives index 5 and position 7, the third category's title row.
                    int index = 0;
                    for (int j = 0; j < i; j++){
                        index += listLeftItems.get(j).getAccountLists().size();
                    }
                    // The flag is set before the jump so that the scroll callback it triggers does
                    // not overwrite the catid just chosen.
                    isOnSelect = true;
                    listRight.setSelection(index+i);
                }

            }
        });
        adapterRight.notifyDataSetChanged();
    }
}
