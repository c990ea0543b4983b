/*
 * Shows recommended media accounts as a vertical list in a RecyclerView that cannot scroll and is
 * sized for at most three rows. The list sits under a top blank and a title-with-more header, with
 * a bottom blank in some adapters. bindView fills the headers, sizes the list, then builds the row
 * adapter on the first non-empty item list and reuses it later. Every subscribe button shares one
 * listener that reads the row position from its tag and asks for login. It then either opens the
 * account link or subscribes; a successful subscribe sets is_order and redraws that row.
 */
package net.duohuo.magappx.sva.dataview;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindColor;
import butterknife.BindView;

import com.fennotix.app.R;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.dataview.BottomBlankDataView;
import net.duohuo.magappx.common.dataview.TitleMoreDataView;
import net.duohuo.magappx.common.dataview.TopBlankDataView;
import net.duohuo.magappx.common.dataview.model.RecommendUserItem;
import net.duohuo.magappx.common.dataview.model.TitleMoreItem;
import net.duohuo.magappx.common.recyclerbase.MultiItemTypeAdapter;
import net.duohuo.magappx.common.recyclerbase.RecyclerCommonAdapter;
import net.duohuo.magappx.common.recyclerbase.RecyclerViewHolder;
import net.duohuo.magappx.common.view.TypefaceTextView;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.sva.model.RecommendMediaItem;

/**
 * 推荐热点视图(竖排)
 *
 */
public class RecommendMediaVerticalDataView extends DataView<RecommendMediaItem> {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindColor(R.color.grey_light)
    int grey_light;

    private RecyclerCommonAdapter recyclerCommonAdapter;


    private TopBlankDataView topBlankDataView;
    private TitleMoreDataView titleMoreDataView;
    private BottomBlankDataView bottomBlankDataView;
    /**
     * Vertical scrolling is switched off, so the list shows only what fits in the height set in
     * bindView.
     */
    private LinearLayoutManager noScrollLinearLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    public RecommendMediaVerticalDataView(Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.common_recyclerview, null);

        setView(root);

        topBlankDataView = new TopBlankDataView(context, root.findViewById(R.id.top_blank));
        titleMoreDataView = new TitleMoreDataView(context, root.findViewById(R.id.title_more_box));
        bottomBlankDataView = new BottomBlankDataView(context, root.findViewById(R.id.bottom_blank));

        noScrollLinearLayoutManager = new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        noScrollLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Pixel sizes for one row (75dp) and for the extra padding (15dp) are computed once here
        // and used by bindView to size the list.
        itemHeightVertical = IUtil.dip2px(context, 75);

        fixHeight = IUtil.dip2px(context, 15);
        mRecyclerview.setLayoutManager(noScrollLinearLayoutManager);
    }

    @Override
    public void bindView(final RecommendMediaItem item) {
        topBlankDataView.setData(item.getTop_blank());
        if (getAdapter() != null && getAdapter().getWrapLayoutId() == 0) {
            bottomBlankDataView.setData("2");
        }
        titleMoreDataView.setData(new TitleMoreItem(item.getTitle(), item.getMore_link(), item.isMore_show(), item.isTitle_show(), false));

        int itemCount;
        // A null or empty list stops here, after the headers are filled but before the list height
        // or the adapter is touched.
        if (item.getItems() == null || item.getItems().isEmpty()) {
            return;
        }

        // 最多显示三条
        if(item.getItems().size() > 3){
            itemCount = 3;
        } else {
            itemCount = item.getItems().size();
        }

        ViewGroup.LayoutParams linearParams = mRecyclerview.getLayoutParams();
        // The height covers min(size, 3) rows plus the padding. For example, 5 items give 3 × 75dp
        // + 15dp = 240dp and 2 items give 165dp, in pixels. The adapter still receives the whole
        // list.
        linearParams.height = itemHeightVertical * itemCount+ fixHeight;
        mRecyclerview.setLayoutParams(linearParams);

        // The first bind builds the adapter on this item's list; later binds replace its data with
        // setmDatas and refresh everything.
        if (recyclerCommonAdapter == null) {
            recyclerCommonAdapter = new RecyclerCommonAdapter<RecommendMediaItem.ItemsBean>(
                    context, R.layout.item_recommend_user_vertical, item.getItems()) {
                @Override
                protected void convert(RecyclerViewHolder holder, final RecommendMediaItem.ItemsBean itemsBean, final int position) {
                    holder.setText(R.id.username, itemsBean.getName());
                    holder.loadView(R.id.head, itemsBean.getHead(), R.drawable.default_avatar, true);
                    holder.getView(R.id.head_tag).setVisibility(View.GONE);
                    // A null or empty remark shows the placeholder "暂无描述".
                    if (TextUtils.isEmpty(itemsBean.getRemark())) {
                        String remark = "暂无描述";
                        holder.setText(R.id.sign, TextUtils.isEmpty(itemsBean.getRemark()) ? remark : itemsBean.getRemark());
                    } else {
                        holder.setText(R.id.sign, itemsBean.getRemark());
                    }
                    // is_order picks the button state: "已订阅" in grey_light on a grey border, or
                    // "订阅" in opaque white on the link background.
                    holder.setText(R.id.attention, itemsBean.isIs_order() ? "已订阅" : "订阅");
                    holder.setTextColor(R.id.attention, itemsBean.isIs_order() ? grey_light : 0xffffffff);
                    holder.setBackgroundRes(R.id.attention, itemsBean.isIs_order() ? R.drawable.btn_rectangle_grey_border : R.drawable.btn_rectangle_link);
                    holder.setOnClickListener(R.id.attention, attentionClick);
                    // The tag carries the position so the shared attentionClick knows which
                    // account was tapped.
                    holder.setTag(R.id.attention, position);

                }
            };
            mRecyclerview.setAdapter(recyclerCommonAdapter);
        } else {
            recyclerCommonAdapter.setmDatas(item.getItems());
            recyclerCommonAdapter.notifyDataSetChanged();
        }
        // This is set on every bind so it uses the current item: a row tap opens that account's
        // link, and long presses return false.
        recyclerCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                UrlScheme.toUrl(context, item.getItems().get(position).getLink());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


    }

    /**
     * A field initializer, so the listener exists before the constructor body runs; all rows share
     * it.
     */
    private View.OnClickListener attentionClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (recyclerCommonAdapter == null) {
                return;
            }

            // The context is cast to Activity for the login check, and the rest runs only inside
            // onLogin.
            UserApi.afterLogin((Activity) context, new UserApi.LoginCallBack() {
                @Override
                public void onLogin() {
                    final int position = (Integer) v.getTag();
                    final TypefaceTextView attentionView = (TypefaceTextView) v;
                    if (getData().getItems() != null && getData().getItems().get(position) != null) {
                        final RecommendMediaItem.ItemsBean itemsBean = getData().getItems().get(position);
                        // The button text decides, not is_order: "已订阅" opens the account link, and
                        // anything else subscribes.
                        if ("已订阅".equals(attentionView.getText())) {
                            UrlScheme.toUrl(context, itemsBean.getLink());
                        } else {
                            // A GET to orderAccount with the row's account id as account_id.
                            Net net = Net.url("http://media.app.example/mag/city/v1/media/orderAccount");
                            net.param("account_id", getData().getItems().get(position).getId());
                            net.get(new Task<Result>() {
                                @Override
                                public void onResult(Result res) {
                                    // On success is_order is set and only that row is redrawn, so
                                    // convert shows the subscribed style; failures change nothing.
                                    if (res.success()) {
                                        getData().getItems().get(position).is_order = true;
                                        recyclerCommonAdapter.notifyItemChanged(position);
                                    }
                                }
                            });
                        }
                    }

                }
            });

        }
    };

    /**
     * Extra pixels added to the list height, from 15dp converted in the constructor.
     */
    private int fixHeight;

    /**
     * Pixel height of one row, from 75dp converted in the constructor and multiplied by the shown
     * row count.
     */
    private int itemHeightVertical;

    /**
     * 关注的网络请求
     *
     * @param followeduid
     * @param followTextView
     * @param item
     * @param unfollow
     * @param position
     */
    public void attentionToNet(String followeduid, final TypefaceTextView followTextView, RecommendUserItem.ItemsBean item, final boolean unfollow, final int position) {
        //已订阅，再次点击不进行任何操作
        if ("已订阅".equals(followTextView.getText())) {
            return;
        }
        // Sends the RecommendUserItem entry's user id as account_id to the same orderAccount
        // endpoint.
        Net net = Net.url("http://media.app.example/mag/city/v1/media/orderAccount");
        net.param("account_id", item.getUser_id());
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result res) {
                // A successful result restyles the passed button directly with subscribed text and
                // a grey background, then refreshes the whole adapter.
                if (res.success()) {
                    followTextView.setText("已订阅");
                    followTextView.setBackgroundResource(R.drawable.btn_rectangle_grey);
                    recyclerCommonAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
