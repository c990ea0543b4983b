/*
 * Binds like records into list rows, each showing the user's avatar cropped to a circle by Glide,
 * the user name, and the record's createTime turned into text by TimeUtils.getRecentTimeSpanByNow.
 */
package com.abc.project.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.abc.project.R;
import com.abc.project.http.entities.DoLikeListResponseData;
import com.abc.project.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class DoThemeLikeListAdapter extends BaseQuickAdapter<DoLikeListResponseData.DataBean.RecordsBean, BaseViewHolder> {
    public DoThemeLikeListAdapter(int layoutResId, @Nullable List<DoLikeListResponseData.DataBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    /**
     * This only delegates to the base class; no per-item state is kept here.
     */
    @Override
    public void setNewInstance(@Nullable List<DoLikeListResponseData.DataBean.RecordsBean> list) {
        super.setNewInstance(list);
    }

    @Override
    protected void convert(BaseViewHolder holder, DoLikeListResponseData.DataBean.RecordsBean data) {
        ImageView headView = holder.findView(R.id.imgHead);
        Glide.with(getContext()).load(data.getUserPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headView);
        holder.setText(R.id.tvName, data.getUserName());
        // createTime is passed on unchanged, and the row shows whatever text TimeUtils returns for
        // it measured against the current time.
        String relativeTimeSpan = TimeUtils.getRecentTimeSpanByNow(data.getCreateTime());
        holder.setText(R.id.tv_time, relativeTimeSpan);
    }
}
