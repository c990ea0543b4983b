/*
 * Shows a horizontal row of recommended videos taken from a VideoDetailItem's list, and forwards
 * item taps to a registered listener. The constructor inflates the layout, works out a fixed cell
 * size from screen metrics, and gives the RecyclerView a horizontal layout manager. bindView
 * creates the adapter on the first non-empty bind and only swaps its data on later binds. onChange
 * pages through the id array handed in by setTotalArrayIds, four ids at a time, so
 * setTotalArrayIds must be called before onChange does anything.
 */
package net.duohuo.magappx.video.dataview;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.fennotix.app.R;

import java.util.List;

import net.duohuo.core.annotation.ClickAlpha;
import net.duohuo.core.dataview.DataView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.recyclerbase.MultiItemTypeAdapter;
import net.duohuo.magappx.common.recyclerbase.RecyclerCommonAdapter;
import net.duohuo.magappx.common.recyclerbase.RecyclerViewHolder;
import net.duohuo.magappx.common.util.FilterUtil;
import net.duohuo.magappx.common.util.TimerUtils;
import net.duohuo.magappx.common.view.TypefaceTextView;
import net.duohuo.magappx.video.model.VideoDetailItem;
import net.duohuo.magappx.video.model.VideoDetailItem.ListInfo;

public class VideoRecommendScrollDataView extends DataView<VideoDetailItem> {

    @BindView(R.id.recommend_box)
    View recommendBoxV;
    @BindView(R.id.recommend_name)
    TypefaceTextView recommendName;
    @BindView(R.id.change)
    @ClickAlpha
    TypefaceTextView changeV;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    /**
     * Current page into totalArrayIds for onChange. It is advanced by one on every request and
     * wrapped back to 0 when a later page yields no ids.
     */
    private int page = 1;

    /**
     * Created lazily by the first non-empty bindView and reused afterwards, so the cell-size
     * override and click wiring stay attached.
     */
    private RecyclerCommonAdapter<ListInfo> recyclerCommonAdapter;

    /**
     * May be null, in which case item taps do nothing.
     */
    OnClickListener onClickListener;

    /**
     * Null until setTotalArrayIds is called, and onChange returns early while it is null.
     */
    JSONArray totalArrayIds;

    /**
     * Pixel size of each video cell, computed once in the constructor and applied to every cell in
     * the adapter's setLayoutParams.
     */
    private int width;
    private int height;

    public VideoRecommendScrollDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.video_recommend_scroll_data_view, null));

        // Each dp size is scaled by the screen property divided by IUtil.designWidth375.
        // Multiplying before the integer division keeps precision: 450 px times a property twice
        // the divisor gives 900 px.
        int androiodScreenProperty = IUtil.getAndroiodScreenProperty(context);
        width = IUtil.dip2px(context, (float) 150)
                * androiodScreenProperty / IUtil.designWidth375;
        height = IUtil.dip2px(context, (float) 84)
                * androiodScreenProperty / IUtil.designWidth375;

        LinearLayoutManager layoutManager= new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerview.setLayoutManager(layoutManager);
    }

    @Override
    public void bindView(VideoDetailItem item) {

        // A missing or empty list hides the whole recommend box and returns before the adapter is
        // created or updated.
        if(item.getList() == null || item.getList().size() == 0) {
            recommendBoxV.setVisibility(View.GONE);
            return;
        }

        if(recyclerCommonAdapter == null) {
            // First bind: the adapter is built on this item's list and attached to the
            // RecyclerView. Later binds take the else branch and replace the data in place.
            recyclerCommonAdapter = new RecyclerCommonAdapter<VideoDetailItem.ListInfo>(context, R.layout.item_recommend_video_scroll, item.getList()) {

                @Override
                protected void setLayoutParams(View convertView) {
                    // Every inflated cell has its video_box forced to the precomputed width and
                    // height, so all cells in the row are the same size.
                    super.setLayoutParams(convertView);

                    View videoBox = convertView.findViewById(R.id.video_box);

                    ViewGroup.LayoutParams layoutParams = videoBox.getLayoutParams();

                    layoutParams.width = width;
                    layoutParams.height = height;

                    videoBox.setLayoutParams(layoutParams);
                }

                @Override
                protected void convert(RecyclerViewHolder holder, ListInfo data, int position) {
                    // Each cell shows the cover picture, the duration formatted by TimerUtils, and
                    // the title.
                    holder.loadView(R.id.pic, data.getCoverPicTburl(), R.color.image_def);
                    holder.setText(R.id.time, TimerUtils.getTime(data.getDuration()));
                    holder.setText(R.id.recommend_des, data.getTitle());
                }
            };

            mRecyclerview.setAdapter(recyclerCommonAdapter);

        } else {
            recyclerCommonAdapter.setmDatas(item.getList());
            recyclerCommonAdapter.notifyDataSetChanged();
        }

        // The listener is replaced on every bind. It reads the list through getData() rather than
        // capturing item, and uses position to index that list.
        recyclerCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if(onClickListener != null) {
                    ListInfo data = getData().getList().get(position);
                    // The arguments go in the interface's order: content id as contentId, video
                    // URL as video, and cover URL as headUrl.
                    onClickListener.setOnClickListener(data.getVideoContentId(), data.getVideoUrl(), data.getCoverPicTburl());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    //点击换一批
    public void onChange() {
        if(totalArrayIds == null) {
            return;
        }

        // Asks FilterUtil for page `page` of totalArrayIds in steps of 4. An empty result on page
        // 1 means there is nothing to request. An empty result on a later page wraps around to
        // page 0.
        String videoIds = FilterUtil.filterVideoIds(page, 4, totalArrayIds);

        if(TextUtils.isEmpty(videoIds)) {
            if(page == 1) {
                return;
            } else {
                page = 0;
                videoIds = FilterUtil.filterVideoIds(page, 4, totalArrayIds);
            }
        }

        Net net = Net.url(API.Video.changeAnother);
        net.param("videoIds", videoIds);
        net.param("step", 4);
        // Pre-increment: the request carries page + 1 and stores it. For example, starting at page
        // 1, ids come from page 1, p=2 is sent, and page becomes 2. After a wrap, ids come from
        // page 0 and p=1 is sent.
        net.param("p", ++page);

        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // Only a successful result has its list parsed into ListInfo objects.
                if(result.success()) {
                    List<ListInfo> listInfos = JSON.parseArray(result.getList().toJSONString(), VideoDetailItem.ListInfo.class);

                    if (listInfos != null && listInfos.size() > 0) {

                    }
                }
            }
        });
    }

    /**
     * Must be called before onChange for it to do anything.
     */
    public void setTotalArrayIds(JSONArray totalArrayIds) {
        this.totalArrayIds = totalArrayIds;
    }

    /**
     * Only one listener is kept, and a new call replaces the previous one.
     */
    public void addOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Tap callback. Its single method is the click event itself, despite being named like a
     * setter.
     */
    public interface OnClickListener {
        public void setOnClickListener(String contentId, String video, String headUrl);
    }
}
