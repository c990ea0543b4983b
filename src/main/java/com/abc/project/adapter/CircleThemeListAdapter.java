/*
 * Binds post records into a two-column card grid, where each card's picture height is worked out
 * in advance from the media size stored in the record, so the picture keeps the media's aspect
 * ratio. The constructor, setNewInstance and addData each fill mHeights with one entry per record,
 * in the same order as the adapter's data. convert then reads that list back by the item's
 * position when it binds a card. Records of type 2 are handled as videos and all others as image
 * posts.
 */
package com.abc.project.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.abc.project.R;
import com.abc.project.http.entities.CircleThemeResponseData;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xuexiang.xui.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CircleThemeListAdapter extends BaseQuickAdapter<CircleThemeResponseData.DataBean.RecordsBean, BaseViewHolder> {
    /**
     * Card width in pixels is half of the screen width left after 60dp is taken off; for example,
     * a 1080 px screen at 3x density gives (1080 - 180) / 2 = 450.
     */
    private int itemWidth;
    /**
     * Picture heights in pixels, indexed like the adapter's data list; convert depends on the two
     * staying aligned.
     */
    private List<Integer> mHeights;
    private final boolean showLikeBtnEnable;

    public CircleThemeListAdapter(int layoutResId, @Nullable List<CircleThemeResponseData.DataBean.RecordsBean> data, boolean showLikeBtnEnable) {
        super(layoutResId, data);
        this.showLikeBtnEnable = showLikeBtnEnable;
        itemWidth = (DensityUtils.getDisplayMetrics().widthPixels - DensityUtils.dp2px(60)) / 2;

        mHeights = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            addHeight(data.get(i));
        }
    }

    @Override
    public void setNewInstance(@Nullable List<CircleThemeResponseData.DataBean.RecordsBean> list) {
        // Heights are rebuilt before the base class takes the new list, so any binding it triggers
        // already finds a height for every position.
        mHeights.clear();
        for (int i = 0; i < list.size(); i++) {
            addHeight(list.get(i));
        }
        super.setNewInstance(list);
    }

    @Override
    public void addData(@NonNull Collection<? extends CircleThemeResponseData.DataBean.RecordsBean> newData) {
        // Heights are appended in the same order as the new records, so they line up with the
        // positions the base class gives them.
        for (CircleThemeResponseData.DataBean.RecordsBean da : newData) {
            addHeight(da);
        }
        super.addData(newData);
    }

    /**
     * Appends one height for a record. Videos use the width and height in the videoMsg JSON object
     * and fall back to 4:3 when it is empty, so a 450 px card gets 600 px. Images use the first
     * entry of the imgMsg JSON array and fall back to a square when the string is null or the
     * array is empty.
     */
    private void addHeight(CircleThemeResponseData.DataBean.RecordsBean da) {
        int imgW, imgH;
        if (da.getType() == 2) {
            String videoMsgStr = da.getVideoMsg();
            if (TextUtils.isEmpty(videoMsgStr)) {
                mHeights.add(itemWidth * 4 / 3);
            } else {
                JSONObject videoMsg = JSON.parseObject(videoMsgStr);
                imgW = videoMsg.getInteger("width");
                imgH = videoMsg.getInteger("height");
                // Multiplying before dividing keeps integer precision: a 900x1200 video on a 450
                // px card gives 450 * 1200 / 900 = 600.
                mHeights.add(itemWidth * imgH / imgW);
            }
        } else {
            String imgMsgStr = da.getImgMsg();
            if (imgMsgStr == null) {
                mHeights.add(itemWidth);
                return;
            }
            JSONArray imgMsg = JSON.parseArray(imgMsgStr);
            if (imgMsg == null || imgMsg.size() == 0) {
                mHeights.add(itemWidth);
            } else {
                JSONObject msg = imgMsg.getJSONObject(0);
                imgW = msg.getInteger("width");
                imgH = msg.getInteger("height");
                mHeights.add(itemWidth * imgH / imgW);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, CircleThemeResponseData.DataBean.RecordsBean data) {
        //更新item的宽高
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = itemWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.itemView.setLayoutParams(params);

        holder.setText(R.id.tvName, data.getUserName());
        ImageView pictureView = holder.findView(R.id.imgPicture);

        ViewGroup.LayoutParams imgParams = pictureView.getLayoutParams();
        // getItemPosition finds the record's index in the data list, and that index picks its
        // precomputed height.
        imgParams.height = mHeights.get(getItemPosition(data));
        pictureView.setLayoutParams(imgParams);

        ImageView headView = holder.findView(R.id.imgHead);
        // Videos take their title from content and show the play icon. Other posts prefer name,
        // fall back to content when name is empty, and hide the play icon.
        if (data.getType() == 2) {
            holder.setText(R.id.tvTitle, data.getContent());
            holder.setGone(R.id.imgPlay, false);
        } else {
            if (TextUtils.isEmpty(data.getName())) {
                holder.setText(R.id.tvTitle, data.getContent());
            } else {
                holder.setText(R.id.tvTitle, data.getName());
            }
            holder.setGone(R.id.imgPlay, true);
        }
        if (showLikeBtnEnable) {
            holder.setGone(R.id.btLike, false);
            ImageView likeView = holder.findView(R.id.imgLike);
            // Only a myLike value of 1 shows the selected icon; any other value shows the normal
            // one.
            if (data.getMyLike() == 1) {
                likeView.setImageResource(R.mipmap.appreciate_btn_sel);
            } else {
                likeView.setImageResource(R.mipmap.appreciate_btn_nor);
            }
        } else {
            holder.setGone(R.id.btLike, true);
        }
        // A video with covers shows its first cover. Otherwise the first entry of imgBean is used,
        // so a video without covers can still fall back to it.
        if (data.getType() == 2 && data.getVideoCoverBean() != null && data.getVideoCoverBean().size() > 0) {
            Glide.with(getContext()).load(data.getVideoCoverBean().get(0)).into(pictureView);
        } else if (data.getImgBean() != null && data.getImgBean().size() > 0) {
            Glide.with(getContext()).load(data.getImgBean().get(0)).into(pictureView);
        }
        Glide.with(getContext()).load(data.getUserPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headView);
    }
}
