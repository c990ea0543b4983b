/*
 * Shows a two-pane media list. The left list holds groups loaded for the type id in the fragment
 * arguments. After each successful load, every group's accounts are added to the right list, each
 * group led by a header row. The JSONObject jo is handed to both adapters; its catid is the
 * highlighted group. Tapping a group jumps the right list to that group's header, and scrolling
 * the right list moves the highlight. Subscription, login and sign-out events reload the groups of
 * the tab currently shown, and onDestroy removes those listeners.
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
import net.duohuo.core.dataview.TypeBean;
import net.duohuo.core.eventbus.Event;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.eventbus.OnEventListener;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magappx.circle.circle.model.CircleListRightItem;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.duohuo.magappx.sva.MediaSelfActivity;
import net.duohuo.magappx.sva.dataview.LeftReadNewspaperDataView;
import net.duohuo.magappx.sva.dataview.RightMediaOtherDataView;
import net.duohuo.magappx.sva.model.LeftReadNewspaperItem;
import net.duohuo.magappx.sva.model.RightMediaOtherItem;

@FragmentSchemeName(value = "mediaTreeList")
public class MediaOtherFragment extends TabFragment {

    @BindView(R.id.listleft)
    ListView listLeft;

    @BindView(R.id.listright)
    ListView listRight;

    public DataPageAdapter adapterLeft;

    DataPageAdapter adapterRight;

    /**
     * Set just before a tap-driven jump. The next onScroll then skips the catid update and clears
     * the flag, so the tapped group stays highlighted.
     */
    boolean isOnSelect = false;

    EventBus bus;

    /**
     * Copied into jo once in init; the data views can read them there.
     */
    boolean isChooseForPost = false;
    boolean isDirectPost = false;
    /**
     * Groups parsed from the latest load; null until a load succeeds. Right-list offsets are
     * computed from these in the click handler.
     */
    List<LeftReadNewspaperItem> listLeftItems;

    /**
     * After a load this holds only the last group's rows, because each group's rows are added to
     * adapterRight as soon as they are parsed.
     */
    List<RightMediaOtherItem> listRightItems;

    /**
     * Multiplies the right adapter's count, with positions wrapped by modulo. With 5 rows and
     * looperCount 2, the count is 10 and position 7 shows row 2. At 1, each row appears once.
     */
    private int looperCount = 1;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so the root's layout_ attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.read_newspaper_fragment, null);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fetched before the listeners are registered; onDestroy uses the same bus to unregister
        // them.
        bus = Ioc.get(EventBus.class);

        init();

        // Each listener is keyed by event name plus this class's simple name; onDestroy uses the
        // same pair to unregister.
        bus.registerListener("Subscribe", getClass().getSimpleName(), new OnEventListener() {
            @Override
            public boolean doInUI(Event event) {
                refreshData();
                return super.doInUI(event);
            }
        });

        bus.registerListener("loginSuccess", getClass().getSimpleName(), new OnEventListener() {
            @Override
            public boolean doInUI(Event event) {
                refreshData();
                return super.doInUI(event);
            }
        });

        bus.registerListener("sign_out", getClass().getSimpleName(), new OnEventListener() {
            @Override
            public boolean doInUI(Event event) {
                refreshData();
                return super.doInUI(event);
            }
        });
    }

    /**
     * The same object is given to both adapters as catObj. catid is changed in place and an
     * adapter is then notified to redraw.
     */
    JSONObject jo = new JSONObject();

    public void init() {
        adapterLeft = new DataPageAdapter(getActivity(), "http://api.example/mag/city/v1/media/getMediaGroups", LeftReadNewspaperItem.class, LeftReadNewspaperDataView.class);
        // getArguments must be non-null and should carry typeId, which is sent as media_type_id.
        adapterLeft.param("media_type_id", getArguments().getString("typeId"));
        adapterLeft.setDataBuilder(new DataPage.DataBuilder<LeftReadNewspaperItem>() {
            @Override
            public List<LeftReadNewspaperItem> buildList(Result result, int page) {
                // A failed result yields null instead of a list.
                if (result.success()) {
                    JSONArray data = result.get("data");
                    return TypeBean.parseList(data.toJSONString(), LeftReadNewspaperItem.class);
                }

                return null;
            }
        });
        adapterLeft.set("catObj", jo);

        adapterLeft.next();
        listLeft.setAdapter(adapterLeft);
        // catid starts as the literal "catid" until a tap or a scroll sets a real group id.
        jo.put("catid", "catid");
        jo.put("isChoose", isChooseForPost);
        jo.put("isDirectPost", isDirectPost);
        // adapterRight is assigned further down in init; this callback uses it only when a load
        // finishes.
        adapterLeft.addOnLoadSuccessCallBack(new DataPage.OnLoadSuccessCallBack() {
            @Override
            public void onLoadSuccess(Task task, int last) {
                if (task.getResult().success()) {
                    JSONArray data = task.getResult().get("data");
                    // Cleared first so a refresh replaces the right list instead of appending to
                    // it.
                    adapterRight.clear();

                    listLeftItems = JSON.parseArray(data.toJSONString(), LeftReadNewspaperItem.class);

                    // Each group becomes a header row followed by its accounts in the right list
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject jsonObject = data.getJSONObject(i);
                        JSONArray jsonArray = jsonObject.getJSONArray("account_list");
                        // A group with no account_list gets an empty array, so its header row is
                        // still added.
                        if (jsonArray == null) {
                            jsonArray = new JSONArray();
                        }

                        // Each account is tagged with its group's id as catid; the scroll listener
                        // reads it to highlight the group.
                        for (int j = 0; j < jsonArray.size(); j++) {
                            JSONObject leftObj = jsonArray.getJSONObject(j);
                            leftObj.put("catid", jsonObject.getString("id"));
                        }

                        JSONObject headerJsonObject = new JSONObject();
                        headerJsonObject.put("title", jsonObject.getString("name"));
                        headerJsonObject.put("catid", jsonObject.getString("id"));
                        // isDefault is true only for a group with no accounts, so that group shows
                        // as a lone header.
                        if (jsonArray == null || jsonArray.size() < 1) {
                            headerJsonObject.put("isDefault", true);
                        } else {
                            headerJsonObject.put("isDefault", false);
                        }
                        // The header goes first, so a group takes 1 + n rows. Groups with 2 and 3
                        // accounts give rows H, a, b, H, c, d, e.
                        jsonArray.add(0, headerJsonObject);
                        listRightItems = JSON.parseArray(jsonArray.toJSONString(), RightMediaOtherItem.class);
                        adapterRight.addAll(listRightItems);
                    }
                }
            }
        });

        // Has an empty url, so its rows come only from addAll in the load callback. The overrides
        // map looped positions back onto real rows.
        adapterRight = new DataPageAdapter(getActivity(), "", RightMediaOtherItem.class, RightMediaOtherDataView.class) {

            @Override
            public int getCount() {
                return super.getCount() * looperCount;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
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
        adapterRight.set("catObj", jo);

        listRight.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The topmost visible row, less any list header views, supplies the catid to
                // highlight.
                if (totalItemCount != 0 && firstVisibleItem - listRight.getHeaderViewsCount() >= 0 && !isOnSelect) {
                    int position = firstVisibleItem - listRight.getHeaderViewsCount();

                    String catid = ((CircleListRightItem) adapterRight.getItem(position)).getCatid();
                    if (!TextUtils.isEmpty(catid)) {
                        // The left list is redrawn only when the group actually changes, not on
                        // every scroll callback.
                        if (!catid.equals(jo.getString("catid"))) {
                            jo.put("catid", catid);
                            adapterLeft.notifyDataSetChanged();
                        }
                    }
                    // Returns early so the flag reset below runs only for scroll events that were
                    // skipped.
                    return;
                }
                if (isOnSelect) {
                    isOnSelect = false;
                }
            }
        });


        listLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listLeftItems != null) {


                    for (int i = 0; i < listLeftItems.size(); i++) {
                        // Only the tapped index matches, so this sets catid to the tapped group's
                        // id.
                        if (i == position) {
                            LeftReadNewspaperItem itemG2Bean = listLeftItems.get(position);
                            jo.put("catid", itemG2Bean.getId());
                            adapterLeft.notifyDataSetChanged();
                        }
                    }


                    // Accounts of all preceding groups plus one header row per group
                    int sum = 0;
                    // Tapping group 2 when groups 0 and 1 hold 2 and 3 accounts gives sum 5. The
                    // selection is then 5 + 2 = 7, the header of group 2 (group 0 takes rows 0–2,
                    // group 1 rows 3–6). This needs getAccountLists to match the account_list
                    // counts used to build the rows.
                    for (int i = 0; i < position; i++) {
                        sum += listLeftItems.get(i).getAccountLists().size();
                    }

                    // Must be set before setSelection, so the scroll that setSelection triggers is
                    // skipped.
                    isOnSelect = true;

                    listRight.setSelection(sum + position);

                }
            }
        });

        adapterRight.notifyDataSetChanged();
    }

    /**
     * Does not refresh this instance directly. It reloads the left adapter of whichever page is
     * current in the parent LocalMediaFragment or the host MediaSelfActivity, and only if that
     * page is a MediaOtherFragment. Both checks may run.
     */
    public void refreshData() {
        if (getParentFragment() instanceof LocalMediaFragment) {
            LocalMediaFragment localMediaFragment = (LocalMediaFragment) getParentFragment();
            if (localMediaFragment != null) {
                if (localMediaFragment.fragments.get(localMediaFragment.pageView.getCurrentItem()) instanceof MediaOtherFragment) {
                    ((MediaOtherFragment) localMediaFragment.fragments.get(localMediaFragment.pageView.getCurrentItem())).adapterLeft.refresh();
                }
            }
        }

        if (getActivity() instanceof MediaSelfActivity) {
            MediaSelfActivity localMediaFragment = (MediaSelfActivity) getActivity();
            if (localMediaFragment != null) {
                if (localMediaFragment.fragments.get(localMediaFragment.pageView.getCurrentItem()) instanceof MediaOtherFragment) {
                    ((MediaOtherFragment) localMediaFragment.fragments.get(localMediaFragment.pageView.getCurrentItem())).adapterLeft.refresh();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bus.unregisterListener("Subscribe", getClass().getSimpleName());
        bus.unregisterListener("loginSuccess", getClass().getSimpleName());
        bus.unregisterListener("sign_out", getClass().getSimpleName());
    }
}
