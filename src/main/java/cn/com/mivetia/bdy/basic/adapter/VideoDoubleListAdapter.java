/*
 * Shows articles in a RecyclerView two per row, followed by one footer row that reports loading or
 * the end of the list. The data row at position p holds articles 2p and 2p+1, and getItemCount
 * counts those rows plus the footer. refreshData puts new articles in front, while appendData adds
 * them at the end and sets hasMore from whether any arrived. The footer reads loading while
 * hasMore is true and at least 10 articles are held. Otherwise it reads the end text, then after
 * one second hides itself and sets hasMore back to true.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;

import java.util.List;

/**
 * 两联小视频播放列表 (recyclerview)
 */
public class VideoDoubleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Article> mList;
    private Context mContext;
    private int width;
    private int height;

    private Handler mHandler;

    //是否有更多
    private boolean hasMore = true;

    public VideoDoubleListAdapter(List<Article> datas, Activity context) {
        this.mList = datas;
        this.mContext = context;
        mHandler = new Handler();
        // Each image gets half the screen width, so two images fit side by side.
        width = (DensityUtil.getScreenWidth(context)) / 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. The layout id itself serves as the view type, so
        // onCreateViewHolder can inflate it directly.
        if (position == getItemCount() - 1) { // 底部提示 View
            return R.layout.bottom_more_item;
        }else{
            return R.layout.double_video_item;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.bottom_more_item) {
            return new ViewHolderBottom(view);
        }else{
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderBottom){
            // hasMore starts true and is changed by appendData. Example: with 8 articles the
            // footer shows the end text even while hasMore is true, because fewer than 10 are
            // held.
            if (hasMore && mList.size() >= 10){
                ((ViewHolderBottom)holder).tips.setVisibility(View.VISIBLE);
                ((ViewHolderBottom)holder).tips.setText("加载中...");
            }else{
                ((ViewHolderBottom)holder).tips.setVisibility(View.VISIBLE);
                ((ViewHolderBottom)holder).tips.setText("没有更多了");
                // Posted on the Handler created in the constructor, so this runs one second later
                // on the thread that built the adapter.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewHolderBottom)holder).tips.setVisibility(View.GONE);

                        hasMore = true;
                        ((ViewHolderBottom)holder).tips.setText("加载中...");
                    }
                },1_000);
            }
        }else{
            // Row p starts at article 2p; for example, row 2 shows articles 4 and 5.
            final Article firstArticle = mList.get(position * 2);
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.title1.setText(firstArticle.getTitle());
            viewHolder.title1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到文章详情
                    IntentUtil.openArticle(firstArticle,mContext);
                }
            });
            GlideUtil.RoundedCornerLoader(mContext,firstArticle.getCovers(),viewHolder.image1,R.drawable.pic_short,6);
            viewHolder.image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到文章详情
                    IntentUtil.openArticle(firstArticle,mContext);
                }
            });
            // The first image is set to half the screen width on each bind.
            ViewGroup.LayoutParams params1 = viewHolder.image1.getLayoutParams();
            params1.width = width;
            viewHolder.image1.setLayoutParams(params1);

            // When the count is odd, the last data row has no partner, so the second title is
            // blanked and full_trans_bg is shown in place of a cover.
            if (mList.size() > position * 2 + 1){
                final Article secondArticle = mList.get(position * 2 + 1);

                viewHolder.title2.setText(secondArticle.getTitle());
                viewHolder.title2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转到文章详情
                        IntentUtil.openArticle(secondArticle,mContext);
                    }
                });
                GlideUtil.RoundedCornerLoader(mContext,secondArticle.getCovers(),viewHolder.image2,R.drawable.pic_short,6);
                viewHolder.image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转到文章详情
                        IntentUtil.openArticle(secondArticle,mContext);
                    }
                });

                ViewGroup.LayoutParams params2 = viewHolder.image2.getLayoutParams();
                params2.width = width;
                viewHolder.image2.setLayoutParams(params2);

            }else{
                ViewGroup.LayoutParams params2 = viewHolder.image2.getLayoutParams();
                params2.width = width;
                viewHolder.image2.setLayoutParams(params1);

                viewHolder.title2.setText("");
                viewHolder.image2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.full_trans_bg));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 4 articles give 2 rows plus the footer, 3 in all. 5 articles give 3 rows, the
        // last half empty, plus the footer, 4 in all. 0 articles give only the footer.
        int res = 0;
        final int size = mList.size();
        final int other = size % 2;
        final int avg = size / 2;

        if (other == 0){
            res = avg + 1;
        }else{
            res = avg + 2;
        }
        return res;
    }

    /**
     * 新数据到来
     */
    public void refreshData(List<Article> article){
        // New articles are inserted in front of the list that was passed to the constructor, and
        // all rows are redrawn.
        mList.addAll(0,article);
        notifyDataSetChanged();
    }

    /**
     * 加载更多数据
     */
    public void appendData(List<Article> article){
        mList.addAll(article);

        // Any non-empty batch keeps loading on, and an empty batch ends it.
        hasMore = (article.size() > 0) ? true : false;
        if (hasMore){
            notifyDataSetChanged();
        }else{
            // When nothing was added, only the footer is rebound, and it then shows the end text.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image1;
        ImageView image2;
        TextView title1;
        TextView title2;

        public ViewHolder(View view) {
            super(view);
            image1 = view.findViewById(R.id.image1);
            image2 = view.findViewById(R.id.image2);
            title1 = view.findViewById(R.id.title1);
            title2 = view.findViewById(R.id.title2);
        }
    }

    /** 底部提示 */
    static class ViewHolderBottom extends RecyclerView.ViewHolder{
        TextView tips;
        ViewHolderBottom(View view)
        {
            super(view);
            this.tips = view.findViewById(R.id.foot_tips);
        }
    }
}
