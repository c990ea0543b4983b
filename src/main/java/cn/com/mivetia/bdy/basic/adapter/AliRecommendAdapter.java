/*
 * Shows a list of article items in a RecyclerView and adds one footer row after the last article
 * that reports loading state. getItemViewType picks a layout resource from each article's style,
 * onCreateViewHolder inflates that same resource and wraps it in one of four holder types, and
 * onBindViewHolder fills the holder by its type. The footer reads the shared hasMore flag, which
 * appendData sets from each page it receives. The item list is the caller's own list object: it is
 * kept by reference, and the three data methods change it in place or swap it out before notifying
 * the RecyclerView.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.DateTimeUtil;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.entity.art.AliItem;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;
import cn.com.mivetia.bdy.basic.view.NiceImageView;

import java.text.MessageFormat;
import java.util.List;

public class AliRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Activity used for screen measurements, image loading and opening an article when a row is
     * tapped.
     */
    private Activity mContext;
    /**
     * Backing list taken from the caller without copying; appendData and refreshData change it in
     * place.
     */
    private List<AliItem> mList;
    /**
     * When false, the date and read-count views of every article row are hidden instead of filled.
     */
    private boolean showDesc;
    /**
     * Handler created on the constructing thread; the footer posts its delayed reset to it.
     */
    private Handler mHandler;
    /**
     * Chooses between the loading text and the no-more text in the footer; it starts true, so the
     * footer shows loading until appendData reports otherwise.
     */
    private boolean hasMore=true;

    public AliRecommendAdapter(List<AliItem> data,Activity context,boolean showDesc){
        this.mList = data;
        this.mContext = context;
        this.showDesc = showDesc;
        mHandler = new Handler();
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount reports one more than the list size, so the index equal to the size is
        // always the footer row.
        if (position == mList.size()) {
            return R.layout.bottom_more_item;
        }else{
            Article article = mList.get(position).getArticle();
            // A null style counts as 0 and falls through to the no-picture layout.
            int articleStyle=article.getStyle()==null?0:article.getStyle();
            // The layout resource id doubles as the view type, which lets onCreateViewHolder
            // inflate viewType directly.
            switch (articleStyle) {
                case 1:
                    return R.layout.article_small_pic;
                case 2:
                    return R.layout.article_long_pic;
                case 3:
                    return R.layout.article_three_pic;
                case 4:
                    return R.layout.article_video;
                default: //其他类型都使用无图
                    return R.layout.article_no_pic;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.bottom_more_item){
            return new ViewHolderBottom(view);
        }
        // Styles 1, 2 and 4 share one holder because their layouts all hold a single image view
        // under the same id.
        if (viewType == R.layout.article_small_pic || viewType == R.layout.article_long_pic || viewType == R.layout.article_video){
            return new ViewHolder(view);
        }
        if (viewType == R.layout.article_three_pic){
            return new ViewHolderThree(view);
        }
        return new ViewHolderNoPic(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderBottom) {
            // While more pages are expected the footer keeps showing the loading text.
            if (hasMore) {
                ((ViewHolderBottom)holder).tips.setVisibility(View.VISIBLE);
                ((ViewHolderBottom)holder).tips.setText("加载中...");
            } else {
                ((ViewHolderBottom)holder).tips.setVisibility(View.VISIBLE);
                ((ViewHolderBottom)holder).tips.setText("没有更多了");
                // After one second the footer hides itself and sets hasMore back to true, so the
                // next time the footer is bound it shows the loading text again.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewHolderBottom)holder).tips.setVisibility(View.GONE);
                        hasMore = true;
                        ((ViewHolderBottom) holder).tips.setText("加载中...");
                    }
                },1000);
            }
            return;
        }

        // Single-image rows: title, optional source, optional date and read count, then the cover
        // image.
        if (holder instanceof ViewHolder) {
            final AliItem item = mList.get(position);
            final Article article = item.getArticle();
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.title.setText(article.getTitle());
            // A null or empty source hides its view; any other value makes it visible again,
            // because a recycled holder may have been hidden by an earlier row.
            if(article.getSource()==null||"".equals(article.getSource())){
                viewHolder.source.setVisibility(View.GONE);
            }else{
                viewHolder.source.setVisibility(View.VISIBLE);
                viewHolder.source.setText(article.getSource());
            }
            if(showDesc){
                if(article.getPubtime()!=null){
                    // The publish time is shown as a year-month-day string; without one the field
                    // is cleared so a recycled holder keeps no old date.
                    DateTimeUtil dateTime=new DateTimeUtil(article.getPubtime());
                    viewHolder.date.setText(dateTime.getDateString("yyyy-MM-dd"));
                }else{
                    viewHolder.date.setText("");
                }
                // A read count of zero or less gives an empty label rather than showing zero
                // reads.
                if(article.getReadedNum()!=null && article.getReadedNum()>0){
                    viewHolder.readnum.setText(MessageFormat.format("{0}阅读", article.getReadedNum()));
                }else{
                    viewHolder.readnum.setText("");
                }
            }else{
                viewHolder.date.setVisibility(View.GONE);
                viewHolder.readnum.setVisibility(View.GONE);
            }
            // For the long-picture style with known picture size, the image fills the screen width
            // minus 24dp and keeps the picture's aspect ratio. With 3 px per dp on a 1080px
            // screen, the width is 1080 - 72 = 1008px (336dp); a 600x300 picture then gives 336 *
            // 300 / 600 = 168dp, which is 504px high.
            if(article.getStyle()==2&&article.getPicWidth()!=null&&article.getPicHeight()!=null){
                ViewGroup.LayoutParams params = viewHolder.image.getLayoutParams();  //算图片宽度适应屏幕
                params.width = DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 24);
                params.height = DensityUtil.dip2px(mContext,(float)((double)DensityUtil.px2dip(mContext,params.width*1.0f)*article.getPicHeight()/article.getPicWidth()));
            }
            // Loads the cover with corner radius 6, using pic_short as the placeholder.
            GlideUtil.RoundedCornerLoader(mContext,article.getCovers(),viewHolder.image, R.drawable.pic_short,6);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the item up again by the position captured at bind time and opens it.
                    IntentUtil.openArticle(mList.get(position),mContext);
                    if (article.getReadedNum()!=null) {
                        // Counts the tap locally; notifyItemChanged with a payload still reaches
                        // this two-argument bind method, so the read label is rebuilt with the new
                        // count.
                        article.setReadedNum(article.getReadedNum() + 1L);
                        notifyItemChanged(position, 0);
                    }
                }
            });
        }else if(holder instanceof  ViewHolderThree) {
            final AliItem item = mList.get(position);
            final Article article = item.getArticle();
            final ViewHolderThree viewHolder = (ViewHolderThree) holder;
            viewHolder.title.setText(article.getTitle());
            if(article.getSource()==null||"".equals(article.getSource())){
                viewHolder.source.setVisibility(View.GONE);
            }else{
                viewHolder.source.setVisibility(View.VISIBLE);
                viewHolder.source.setText(article.getSource());
            }
            if(showDesc){
                if(article.getPubtime()!=null){
                    DateTimeUtil dateTime=new DateTimeUtil(article.getPubtime());
                    viewHolder.date.setText(dateTime.getDateString("yyyy-MM-dd"));
                }else{
                    viewHolder.date.setText("");
                }
                if(article.getReadedNum()!=null && article.getReadedNum()>0){
                    viewHolder.readnum.setText(MessageFormat.format("{0}阅读", article.getReadedNum()));
                }else{
                    viewHolder.readnum.setText("");
                }
            }else{
                viewHolder.date.setVisibility(View.GONE);
                viewHolder.readnum.setVisibility(View.GONE);
            }
            // Covers are a comma-separated string; any of the three slots left without an entry
            // gets an empty string and ends up with the placeholder image.
            String pic1="",pic2="",pic3="";
            if(article.getCovers()!=null){
                String[] pics=article.getCovers().split(",");
                pic1=pics.length>0?pics[0]:"";
                pic2=pics.length>1?pics[1]:"";
                pic3=pics.length>2?pics[2]:"";
            }
            // Three images share the screen width minus 36dp, and each is three quarters as tall
            // as it is wide. At 3 px per dp on a 1080px screen: (1080 - 108) / 3 = 324px wide
            // (108dp), 81dp = 243px high.
            int picWidth=(DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 36))/3;
            int picHeight=DensityUtil.dip2px(mContext,DensityUtil.px2dip(mContext,picWidth*1.0f)*3.0f/4.0f);
            ViewGroup.LayoutParams params1 = viewHolder.image1.getLayoutParams();
            params1.width=picWidth;
            params1.height=picHeight;
            viewHolder.image1.setLayoutParams(params1);
            ViewGroup.LayoutParams params2 = viewHolder.image2.getLayoutParams();
            params2.width=picWidth;
            params2.height=picHeight;
            viewHolder.image2.setLayoutParams(params2);
            ViewGroup.LayoutParams params3 = viewHolder.image3.getLayoutParams();
            params3.width=picWidth;
            params3.height=picHeight;
            viewHolder.image3.setLayoutParams(params3);
            GlideUtil.RoundedCornerLoader(mContext,pic1,viewHolder.image1, R.drawable.pic_short,6);
            GlideUtil.RoundedCornerLoader(mContext,pic2,viewHolder.image2, R.drawable.pic_short,6);
            GlideUtil.RoundedCornerLoader(mContext,pic3,viewHolder.image3, R.drawable.pic_short,6);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.openArticle(mList.get(position),mContext);
                    if (article.getReadedNum()!=null) {
                        article.setReadedNum(article.getReadedNum() + 1L);
                        notifyItemChanged(position, 0);
                    }
                }
            });
        }else{
            // Every other holder is the no-picture type, which binds only the text fields.
            final AliItem item = mList.get(position);
            final Article article = item.getArticle();
            final ViewHolderNoPic viewHolder = (ViewHolderNoPic) holder;
            viewHolder.title.setText(article.getTitle());
            if(article.getSource()==null||"".equals(article.getSource())){
                viewHolder.source.setVisibility(View.GONE);
            }else{
                viewHolder.source.setVisibility(View.VISIBLE);
                viewHolder.source.setText(article.getSource());
            }
            if(showDesc){
                if(article.getPubtime()!=null){
                    DateTimeUtil dateTime=new DateTimeUtil(article.getPubtime());
                    viewHolder.date.setText(dateTime.getDateString("yyyy-MM-dd"));
                }else{
                    viewHolder.date.setText("");
                }
                if(article.getReadedNum()!=null && article.getReadedNum()>0){
                    viewHolder.readnum.setText(MessageFormat.format("{0}阅读", article.getReadedNum()));
                }else{
                    viewHolder.readnum.setText("");
                }
            }else{
                viewHolder.date.setVisibility(View.GONE);
                viewHolder.readnum.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.openArticle(mList.get(position),mContext);
                    if (article.getReadedNum()!=null) {
                        article.setReadedNum(article.getReadedNum() + 1L);
                        notifyItemChanged(position, 0);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer row.
        return mList.size()+1;
    }

    /**
     * Holder shared by the small, long and video layouts, each with one image under the id image.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView source;
        TextView date;
        TextView readnum;
        NiceImageView image;

        public ViewHolder(View v) {
            super(v);
            title = (TextView)v.findViewById(R.id.title);
            source = (TextView)v.findViewById(R.id.source);
            date = (TextView)v.findViewById(R.id.date);
            readnum = (TextView)v.findViewById(R.id.readnum);
            image = (NiceImageView) v.findViewById(R.id.image);
        }
    }

    static class ViewHolderNoPic extends RecyclerView.ViewHolder {
        TextView title;
        TextView source;
        TextView date;
        TextView readnum;

        public ViewHolderNoPic(View v) {
            super(v);
            title = (TextView)v.findViewById(R.id.title);
            source = (TextView)v.findViewById(R.id.source);
            date = (TextView)v.findViewById(R.id.date);
            readnum = (TextView)v.findViewById(R.id.readnum);
        }
    }

    /**
     * Holder for the three-picture layout; the three images are resized on every bind.
     */
    static class ViewHolderThree extends RecyclerView.ViewHolder {
        TextView title;
        TextView source;
        TextView date;
        TextView readnum;
        LinearLayout imglist;
        NiceImageView image1;
        NiceImageView image2;
        NiceImageView image3;

        ViewHolderThree(View v) {
            super(v);
            title = (TextView)v.findViewById(R.id.title);
            source = (TextView)v.findViewById(R.id.source);
            date = (TextView)v.findViewById(R.id.date);
            readnum = (TextView)v.findViewById(R.id.readnum);
            imglist = (LinearLayout) v.findViewById(R.id.imglist);
            image1=(NiceImageView) v.findViewById(R.id.image1);
            image2=(NiceImageView) v.findViewById(R.id.image2);
            image3=(NiceImageView) v.findViewById(R.id.image3);
        }
    }

    /**
     * Footer holder whose only view is the status text.
     */
    static class ViewHolderBottom extends RecyclerView.ViewHolder {
        TextView tips;

        ViewHolderBottom(View v) {
            super(v);
            tips = (TextView)v.findViewById(R.id.foot_tips);
        }
    }

    /**
     * Adds a loaded page at the end of the list. hasMore stays true only when the page was
     * non-empty and the list now holds at least 10 items: 8 items plus 3 gives 11, so true; 5 plus
     * 3 gives 8, so false.
     */
    public void appendData(List<AliItem> more) {
        mList.addAll(more);
        hasMore=more.size()>0&&mList.size()>=10?true:false;
        // A non-empty page redraws everything; an empty page only rebinds the footer, which sits
        // at index mList.size(), so it shows the no-more text.
        if (more.size()>0){
            notifyDataSetChanged();
        }else{
            notifyItemChanged(mList.size());
        }
    }

    /**
     * Puts newly refreshed items ahead of the current ones without touching hasMore.
     */
    public void refreshData(List<AliItem> refresh) {
        mList.addAll(0,refresh);
        notifyDataSetChanged();
    }

    /**
     * Swaps in the caller's list object, so later appends and inserts change that list.
     */
    public void refreshAll(List<AliItem> data) {
        mList = data;
        notifyDataSetChanged();
    }

}
