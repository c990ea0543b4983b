/*
 * Binds a list of recommended accounts to cards showing an avatar, a name and a description. The
 * adapter keeps the caller's list and context. Each view holder looks up its three views once and
 * hides the follow button. onBindViewHolder fills those views from the item at the bound position,
 * loading the avatar through GlideUtil.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.entity.element.CommendItem;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;

import java.util.List;

/**
 * 推荐媒体号：头像、名称、简介
 */
public class MediaCommendAdapter extends RecyclerView.Adapter<MediaCommendAdapter.ViewHolder> {
    private Context mContext;
    private List<CommendItem> mList;

    public MediaCommendAdapter(Context context, List<CommendItem> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(mContext, R.layout.element_user_commend_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CommendItem item = mList.get(position);
        // The same square drawable is passed for both of GlideUtil's last two arguments.
        GlideUtil.imageLoader(mContext, item.getHeadpic(), holder.headPic, R.drawable.pic_square, R.drawable.pic_square);
        holder.name.setText(item.getName());
        holder.describe.setText(item.getDescribe());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headPic;
        TextView name;
        TextView describe;

        ViewHolder(View view) {
            super(view);
            headPic = view.findViewById(R.id.headpic);
            name = view.findViewById(R.id.uname);
            describe = view.findViewById(R.id.describe);
            // The item layout has a follow button, and every holder hides it, so these cards offer
            // no follow action.
            view.findViewById(R.id.follow_btn).setVisibility(View.GONE);
        }
    }
}
