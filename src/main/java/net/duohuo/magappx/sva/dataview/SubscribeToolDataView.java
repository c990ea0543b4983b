/*
 * Shows a horizontal strip of the user's subscribed accounts, led by a fixed add tile, plus a more
 * button. bindView puts a synthetic entry with id -1 in front of the JSON array it receives. It
 * feeds the list to a single RecyclerCommonAdapter that is built on the first bind and refreshed
 * in place afterwards. Each tile stores its JSON object as the view tag, and one shared click
 * listener reads that tag: id -1 opens MediaSelfActivity, anything else opens the object's link.
 * The more button opens the subscription page with login required.
 */
package net.duohuo.magappx.sva.dataview;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fennotix.app.R;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.recyclerbase.RecyclerCommonAdapter;
import net.duohuo.magappx.common.recyclerbase.RecyclerViewHolder;
import net.duohuo.magappx.sva.MediaSelfActivity;

public class SubscribeToolDataView extends DataView<JSONArray> {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    private RecyclerCommonAdapter recyclerCommonAdapter;

    public SubscribeToolDataView(Context context){
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.dataview_subscribe_tool,null));
        // A horizontal linear layout makes the tiles scroll sideways in one row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void bindView(JSONArray data) {
        // The synthetic add entry; its id of -1 is the marker the click listener checks.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id",-1);
        jsonObject.put("name","添加");

        List<JSONObject>  list = new ArrayList<>();
        list.add(jsonObject);
        // Each array element follows the add entry, so an array of 3 gives a list of 4 where
        // element i sits at position i + 1; an empty array leaves only the add tile.
        for(int i = 0 ; i<data.size();i++){
            list.add(SafeJsonUtil.getJSONObjectFromArray(data,i));
        }


        // The adapter is created once. Later binds swap in the new list and notify, so the
        // RecyclerView keeps the same adapter instance.
        if(recyclerCommonAdapter == null){
             recyclerCommonAdapter = new RecyclerCommonAdapter<JSONObject>(context,R.layout.item_dataview_subscribe_tool,list) {
                @Override
                protected void convert(RecyclerViewHolder holder, JSONObject jsonObject, int position) {
                    FrescoImageView icon =  (FrescoImageView) holder.getView(R.id.head);
                    // Each icon is fixed at 60 dp, converted to pixels for the current screen
                    // density.
                    icon.setWidthAndHeight(IUtil.dip2px(SubscribeToolDataView.this.context, 60), IUtil.dip2px(SubscribeToolDataView.this.context, 60));
                    // Position 0 is always the prepended add entry, so it shows the add drawable
                    // and fixed label and ignores its JSON.
                    if(position == 0){
                        ((TextView)holder.getView(R.id.name)).setText("添加");
                        icon.loadView("", R.drawable.news_icon_add, true);
                    }else {
                        icon.loadView(SafeJsonUtil.getString(jsonObject, "head_pic"), R.color.image_def, true);
                        ((TextView)holder.getView(R.id.name)).setText(SafeJsonUtil.getString(jsonObject, "name"));
                    }

                    // The tag is reset on every convert because holders are recycled; the shared
                    // listener relies on it to know which entry was tapped.
                    holder.getConvertView().setTag(jsonObject);
                    holder.getConvertView().setOnClickListener(clickListener);
                }
            };
            recyclerView.setAdapter(recyclerCommonAdapter);
        }else {
            recyclerCommonAdapter.setmDatas(list);
            recyclerCommonAdapter.notifyDataSetChanged();
        }


    }


    @OnClick(R.id.more)
    public void moreClick(){
        // The target is built from the app_code string resource, a fixed mySubscribe path and
        // needlogin=1.
        UrlScheme.toUrl(getContext(),getContext().getResources().getString(R.string.app_code)+"://"+"mySubscribe?needlogin=1");
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JSONObject jsonObject = (JSONObject)v.getTag();
            // Only the synthetic entry carries id -1; it opens MediaSelfActivity directly, while
            // any other entry is sent to UrlScheme with its link field.
            if(-1 == SafeJsonUtil.getInteger(jsonObject, "id")){
                Intent intent = new Intent();
                intent.setClass(getContext(), MediaSelfActivity.class);
                getContext().startActivity(intent);
            }else {
                UrlScheme.toUrl(getContext(), SafeJsonUtil.getString(jsonObject, "link"));
            }

        }
    };
}
