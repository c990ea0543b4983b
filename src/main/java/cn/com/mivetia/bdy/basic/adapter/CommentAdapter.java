/*
 * Shows a paged list of Comment rows followed by one footer row, whose text says either that more
 * is loading or that there is nothing more. appendData adds a page to the held list and
 * refreshData replaces it. Each records in hasMore whether the page was non-empty, and the footer
 * reads that flag when it is bound. The "no more" message is cleared one second later through a
 * Handler on the looper of the thread that built the adapter.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.DateTimeUtil;
import cn.com.mivetia.bdy.basic.entity.art.Comment;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Comment> mList;
    /**
     * Starts true. appendData and refreshData set it, and the footer's delayed reset sets it back
     * to true.
     */
    private boolean hasMore = true;
    private Context mContext;
    private Handler mHandler;

    public CommentAdapter(Context context, List<Comment> list){
        mContext = context;
        mList = list;
        mHandler = new Handler();
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size is the footer; with an empty list, position 0 is the
        // footer.
        if(position == mList.size()){
            //哪怕mList长度为0，也只会多出单独一个item
            return R.layout.bottom_more_item;
        }else{
            return R.layout.comment_item;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id from getItemViewType, so it can be inflated directly.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if(viewType == R.layout.bottom_more_item){
            return new ViewHolderBottom(itemView);
        }else{
            return new ViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHolderBottom){
            // Shows "no more" when the last page was empty or fewer than 10 comments are loaded; 7
            // comments always show it, while 25 show "loading" until an empty page arrives.
            if(!hasMore || mList.size() < 10){
                ((ViewHolderBottom) holder).tips.setVisibility(View.VISIBLE);
                ((ViewHolderBottom) holder).tips.setText("没有更多了");
                // After 1000 ms the footer text is hidden and hasMore is set back to true, so the
                // next bind of the footer shows "loading" unless another empty page has arrived.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewHolderBottom) holder).tips.setVisibility(View.GONE);
                        hasMore = true;
                        ((ViewHolderBottom) holder).tips.setText("加载中...");
                    }
                },1000);
            }else {
                ((ViewHolderBottom) holder).tips.setVisibility(View.VISIBLE);
                ((ViewHolderBottom) holder).tips.setText("加载中...");
            }

        }else {
            Comment item = mList.get(position);
            //加载图片
            GlideUtil.imageLoader(mContext,item.getHeadpic(),((ViewHolder) holder).headpic,R.mipmap.not_logged_in_icon,R.mipmap.not_logged_in_icon);
            ((ViewHolder) holder).nickname.setText(item.getUname());
            ((ViewHolder) holder).content.setText(item.getContent());
            // getCreatetime must not be null; its long value is handed to DateTimeUtil, which
            // formats the shown date.
            DateTimeUtil dateTimeUtil = new DateTimeUtil(item.getCreatetime().longValue());
            ((ViewHolder) holder).time.setText(dateTimeUtil.showDate());
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the list size, to make room for the footer.
        return mList.size() + 1;  //单独新增一个item显示"加载更多"
    }

    public void appendData(List<Comment> list) {
        // Adds into the list currently held, which must be mutable; an empty page sets hasMore to
        // false.
        mList.addAll(list);
        hasMore = list.size() > 0 ? true : false;
        if(hasMore){
            notifyDataSetChanged();
        }else{
            // When nothing was added, only the footer at index mList.size() is rebound, so it
            // switches to the "no more" text.
            notifyItemChanged(mList.size());
        }
    }

    public void refreshData(List<Comment> list) {
        // Keeps the given list itself rather than a copy; both branches call notifyDataSetChanged,
        // so every row is redrawn.
        mList = list;
        hasMore = list.size() > 0 ? true : false;
        if(hasMore){
            notifyDataSetChanged();
        }else{
            notifyDataSetChanged();
        }
    }

    static class ViewHolderBottom extends RecyclerView.ViewHolder {
        TextView tips;

        ViewHolderBottom(View itemView) {
            super(itemView);
            tips = (TextView) itemView.findViewById(R.id.foot_tips);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headpic;
        TextView content;
        TextView nickname;
        TextView time;
        public ViewHolder(View itemView) {
            super(itemView);
            headpic = (ImageView) itemView.findViewById(R.id.headpic);
            content = (TextView) itemView.findViewById(R.id.content);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
