/*
 * Renders a list of articles in a RecyclerView, followed by one extra footer row that shows
 * load-more status. getItemViewType picks a layout from the article's style, and the layout id
 * itself is used as the view type. onCreateViewHolder then maps that layout to one of four holder
 * classes, and onBindViewHolder fills the holder according to its class. The callers feed data
 * through appendData, refreshData and refreshAll. The hasMore flag, shared between appendData and
 * the footer binding, decides the footer text.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.DateTimeUtil;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;
import cn.com.mivetia.bdy.basic.view.NiceImageView;

import java.text.MessageFormat;
import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list object itself, not a copy, so appendData and refreshData add into
     * that same list.
     */
    private List<Article> mList;
    private Activity mContext;

    /**
     * Created with no Looper argument, so it posts to the thread that builds the adapter; the
     * footer-hiding Runnable runs there.
     */
    private Handler mHandler;
    /**
     * Set by appendData and read when the footer binds. The delayed Runnable turns it back to true
     * after the "no more" text has been shown.
     */
    private boolean hasMore = true;//默认还有更多

    // 是否显示阅读量和发布时间
    private boolean showDesc;

    /**
     * showDesc is fixed here for the adapter's lifetime, so holders that get date and read count
     * hidden in onBindViewHolder never need to be made visible again.
     */
    public ArticleAdapter(List<Article> list, Activity context, boolean showDesc) {
        this.mList = list;
        this.mContext = context;
        this.showDesc = showDesc;
        this.mHandler = new Handler();
    }

    /**
     * Shared by the small-picture, long-picture and video layouts, which all expose one image view
     * with the same ids.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView source;
        TextView date;
        TextView readnum;
        NiceImageView image;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            source = view.findViewById(R.id.source);
            date = view.findViewById(R.id.date);
            readnum = view.findViewById(R.id.readnum);
            image = view.findViewById(R.id.image);
        }
    }

    /**
     * Used for style 0, null and any unknown style, which have no image.
     */
    static class ViewHolderNoPic extends RecyclerView.ViewHolder {
        TextView title;
        TextView source;
        TextView date;
        TextView readnum;

        public ViewHolderNoPic(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            source = view.findViewById(R.id.source);
            date = view.findViewById(R.id.date);
            readnum = view.findViewById(R.id.readnum);
        }
    }

    /**
     * Holds three equally sized images inside imglist for the multi-picture style.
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

        ViewHolderThree(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            source = view.findViewById(R.id.source);
            date = view.findViewById(R.id.date);
            readnum = view.findViewById(R.id.readnum);
            imglist = view.findViewById(R.id.imglist);
            image1 = view.findViewById(R.id.image1);
            image2 = view.findViewById(R.id.image2);
            image3 = view.findViewById(R.id.image3);
        }
    }

    /**
     * Footer row; there is always exactly one, at index mList.size().
     */
    static class ViewHolderBottom extends RecyclerView.ViewHolder {
        TextView tips;

        ViewHolderBottom(View view) {
            super(view);
            tips = view.findViewById(R.id.foot_tips);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount reports one more than the list size, so this position is the footer and
        // must be checked before mList.get, which would be out of range.
        if (position == mList.size()) {
            return R.layout.bottom_more_item;
        } else {
            Article article = mList.get(position);
            // A null style is treated as 0. For example, style 7 falls to default and gets the
            // no-picture layout.
            int style = article.getStyle() == null ? 0 : article.getStyle();//默认为无图样式
            switch (style) {
                case 1://小图
                    return R.layout.article_small_pic;
                case 2://长图
                    return R.layout.article_long_pic;
                case 3://多图
                    return R.layout.article_three_pic;
                case 4://视频
                    return R.layout.article_video;
                case 0://无图
                default:
                    return R.layout.article_no_pic;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is a layout resource id, so it can be inflated directly.
        final View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.bottom_more_item) {
            return new ViewHolderBottom(view);
        } else if (viewType == R.layout.article_small_pic
                || viewType == R.layout.article_long_pic
                || viewType == R.layout.article_video) {
            // Because each layout is its own view type, a holder inflated from the long-picture
            // layout is only rebound with style 2 articles. The size set on it further down
            // therefore isn't undone by other styles.
            return new ViewHolder(view);
        } else if (viewType == R.layout.article_three_pic) {
            return new ViewHolderThree(view);
        } else {
            return new ViewHolderNoPic(view);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderBottom) {
            // After a page is appended this shows the loading text. Otherwise it shows the no-more
            // text, which the posted Runnable hides one second later.
            if (hasMore) {//如果还有更多
                ((ViewHolderBottom) holder).tips.setVisibility(View.VISIBLE);
                ((ViewHolderBottom) holder).tips.setText("加载中...");
            } else {
                ((ViewHolderBottom) holder).tips.setVisibility(View.VISIBLE);
                ((ViewHolderBottom) holder).tips.setText("没有更多了");
                // The Runnable keeps a reference to this holder and changes it directly after 1000
                // ms, even if the row has been rebound since.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewHolderBottom) holder).tips.setVisibility(View.GONE);
                        // Resets the flag so the next bind of the footer shows the loading text
                        // again.
                        hasMore = true;
                        ((ViewHolderBottom) holder).tips.setText("加载中...");
                    }
                }, 1000);
            }
        } else if (holder instanceof ViewHolder) {
            // The same bind steps repeat in the three article branches; only the holder cast and
            // the image handling differ.
            final Article article = mList.get(position);
            ((ViewHolder) holder).title.setText(article.getTitle());
            // source
            if (article.getSource() != null && !"".equals(article.getSource())) {
                // Truncation writes back into the Article. A 10-character source such as
                // ABCDEFGHIJ becomes ABCDEFG plus an ellipsis, which is 8 characters, so later
                // binds leave it unchanged.
                if (article.getSource().length() > 8) {
                    article.setSource(article.getSource().substring(0, 7) + "…");
                }
                ((ViewHolder) holder).source.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).source.setText(article.getSource());
            } else {
                ((ViewHolder) holder).source.setVisibility(View.GONE);
            }
            // MessageFormat groups digits by locale, so a read count of 12345 is shown as 12,345
            // followed by the read suffix. Zero or null leaves the text empty.
            if (showDesc) {
                // date
                if (article.getPubtime() != null) {
                    ((ViewHolder) holder).date.setText(new DateTimeUtil(article.getPubtime()).showDate());
                } else {
                    ((ViewHolder) holder).date.setText("");
                }
                // readnum
                if (article.getReadedNum() != null && article.getReadedNum() > 0) {
                    ((ViewHolder) holder).readnum.setText(MessageFormat.format("{0}阅读", article.getReadedNum()));
                } else {
                    ((ViewHolder) holder).readnum.setText("");
                }
            } else {
                ((ViewHolder) holder).date.setVisibility(View.GONE);
                ((ViewHolder) holder).readnum.setVisibility(View.GONE);
            }
            // Only long-picture articles with both picture dimensions get a computed size.
            // Otherwise the layout's own size is kept.
            if (article.getStyle() == 2 && article.getPicWidth() != null && article.getPicHeight() != null) {
                //长图，动态计算高度
                ViewGroup.LayoutParams layoutParams = ((ViewHolder) holder).image.getLayoutParams();
                // The image spans the screen width less 24dp.
                layoutParams.width = DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 24);
                // The height keeps the picture's aspect ratio in dp. If the width converts to
                // 336dp and the picture is 1200 by 800, the height is dip2px of 336 * 800 / 1200 =
                // 224dp.
                layoutParams.height = DensityUtil.dip2px(mContext,
                        (float) ((double) DensityUtil.px2dip(mContext, (layoutParams.width) * 1F) * article.getPicHeight() / article.getPicWidth()));
            }
            // image
            GlideUtil.RoundedCornerLoader(mContext, article.getCovers(), ((ViewHolder) holder).image, R.drawable.pic_short, 6);
            // item点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtil.openArticle(article, mContext);
                    // A null read count is left null and the row is not refreshed.
                    if (article.getReadedNum() != null) {
                        article.setReadedNum(article.getReadedNum() + 1);
                        // The payload makes RecyclerView rebind only this row, so the incremented
                        // count appears when showDesc is on. position is the one captured at bind
                        // time.
                        notifyItemChanged(position, 0);
                    }
                }
            });
        } else if (holder instanceof ViewHolderThree) {
            final Article article = mList.get(position);
            ((ViewHolderThree) holder).title.setText(article.getTitle());
            // source
            if (article.getSource() != null && !"".equals(article.getSource())) {
                if (article.getSource().length() > 8) {
                    article.setSource(article.getSource().substring(0, 7) + "…");
                }
                ((ViewHolderThree) holder).source.setVisibility(View.VISIBLE);
                ((ViewHolderThree) holder).source.setText(article.getSource());
            } else {
                ((ViewHolderThree) holder).source.setVisibility(View.GONE);
            }
            if (showDesc) {
                // date
                if (article.getPubtime() != null) {
                    ((ViewHolderThree) holder).date.setText(new DateTimeUtil(article.getPubtime()).showDate());
                } else {
                    ((ViewHolderThree) holder).date.setText("");
                }
                // readnum
                if (article.getReadedNum() != null && article.getReadedNum() > 0) {
                    ((ViewHolderThree) holder).readnum.setText(MessageFormat.format("{0}阅读", article.getReadedNum()));
                } else {
                    ((ViewHolderThree) holder).readnum.setText("");
                }
            } else {
                ((ViewHolderThree) holder).date.setVisibility(View.GONE);
                ((ViewHolderThree) holder).readnum.setVisibility(View.GONE);
            }

            // Empty strings stand in for any of the three slots that have no URL.
            String cover1 = "";
            String cover2 = "";
            String cover3 = "";
            if (article.getCovers() != null) {
                // covers is read as a comma-separated list. For "a,b" the result is a and b, and
                // the third slot stays empty; entries beyond the third are ignored.
                String[] split = article.getCovers().split(",");
                cover1 = split.length > 0 ? split[0] : "";
                cover2 = split.length > 1 ? split[1] : "";
                cover3 = split.length > 2 ? split[2] : "";
            }
            //3张同等大小的图片，平分宽度，约束高度
            int w = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 36)) / 3;
            // The height is three quarters of the width, computed in dp. If the width converts to
            // 108dp, the height is dip2px of 81dp.
            int h = DensityUtil.dip2px(mContext,
                    DensityUtil.px2dip(mContext, w * 1F) * 3F / 4F);

            // Sizes are set on every bind, so all three images stay the same size whatever was
            // loaded before.
            ViewGroup.LayoutParams layoutParams1 = ((ViewHolderThree) holder).image1.getLayoutParams();
            layoutParams1.width = w;
            layoutParams1.height = h;
            ((ViewHolderThree) holder).image1.setLayoutParams(layoutParams1);

            ViewGroup.LayoutParams layoutParams2 = ((ViewHolderThree) holder).image2.getLayoutParams();
            layoutParams2.width = w;
            layoutParams2.height = h;
            ((ViewHolderThree) holder).image2.setLayoutParams(layoutParams2);

            ViewGroup.LayoutParams layoutParams3 = ((ViewHolderThree) holder).image3.getLayoutParams();
            layoutParams3.width = w;
            layoutParams3.height = h;
            ((ViewHolderThree) holder).image3.setLayoutParams(layoutParams3);

            // Each slot is loaded, even with an empty URL, so a recycled holder doesn't keep a
            // previous article's picture; pic_short is the fallback drawable.
            GlideUtil.RoundedCornerLoader(mContext, cover1, ((ViewHolderThree) holder).image1, R.drawable.pic_short, 6);
            GlideUtil.RoundedCornerLoader(mContext, cover2, ((ViewHolderThree) holder).image2, R.drawable.pic_short, 6);
            GlideUtil.RoundedCornerLoader(mContext, cover3, ((ViewHolderThree) holder).image3, R.drawable.pic_short, 6);

            // item点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtil.openArticle(article, mContext);
                    if (article.getReadedNum() != null) {
                        article.setReadedNum(article.getReadedNum() + 1);
                        notifyItemChanged(position, 0);
                    }
                }
            });
        } else {
            // Reached for ViewHolderNoPic, the only remaining holder class. The row binds text
            // fields and the click handler only, with no image.
            final Article article = mList.get(position);
            ((ViewHolderNoPic) holder).title.setText(article.getTitle());
            // source
            if (article.getSource() != null && !"".equals(article.getSource())) {
                if (article.getSource().length() > 8) {
                    article.setSource(article.getSource().substring(0, 7) + "…");
                }
                ((ViewHolderNoPic) holder).source.setVisibility(View.VISIBLE);
                ((ViewHolderNoPic) holder).source.setText(article.getSource());
            } else {
                ((ViewHolderNoPic) holder).source.setVisibility(View.GONE);
            }
            if (showDesc) {
                // date
                if (article.getPubtime() != null) {
                    ((ViewHolderNoPic) holder).date.setText(new DateTimeUtil(article.getPubtime()).showDate());
                } else {
                    ((ViewHolderNoPic) holder).date.setText("");
                }
                // readnum
                if (article.getReadedNum() != null && article.getReadedNum() > 0) {
                    ((ViewHolderNoPic) holder).readnum.setText(MessageFormat.format("{0}阅读", article.getReadedNum()));
                } else {
                    ((ViewHolderNoPic) holder).readnum.setText("");
                }
            } else {
                ((ViewHolderNoPic) holder).date.setVisibility(View.GONE);
                ((ViewHolderNoPic) holder).readnum.setVisibility(View.GONE);
            }
            // item点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtil.openArticle(article, mContext);
                    if (article.getReadedNum() != null) {
                        article.setReadedNum(article.getReadedNum() + 1);
                        notifyItemChanged(position, 0);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra item is the footer row.
        return mList.size() + 1;
    }

    /**
     * Appends a page from the caller. The footer then shows loading only if this page was
     * non-empty and the list now has more than 10 items.
     */
    public void appendData(List<Article> list) {
        mList.addAll(list);
        // For example, a first page of 8 articles gives a total of 8, so hasMore is false and the
        // footer briefly shows no more. A second page of 8 gives 16 and keeps it true.
        hasMore = list.size() > 0 && mList.size() > 10;
        if (list.size() > 0) {
            notifyDataSetChanged();
        } else {
            // With nothing appended, mList.size() is still the footer's index, so only the footer
            // rebinds to show the no-more text.
            notifyItemChanged(mList.size());
        }
    }

    /**
     * Inserts the new articles before the existing ones and redraws everything. hasMore is left as
     * it is.
     */
    public void refreshData(List<Article> list) {
        mList.addAll(0, list);
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshAll(List<Article> list) {
        // Replaces the list reference with the caller's list rather than copying it. Later appends
        // therefore add into that list.
        mList = list;
        notifyDataSetChanged();
    }
}
