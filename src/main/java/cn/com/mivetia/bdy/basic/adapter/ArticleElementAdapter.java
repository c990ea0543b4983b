/*
 * Feeds a RecyclerView from one mixed list of page Element configurations and Article entries,
 * plus one footer row after the last entry. getItemViewType maps each entry to a view-type key,
 * and onCreateViewHolder switches on that same key to inflate a layout and wrap it in a holder
 * class, so the two methods must stay in step. The keys are negative constants for element kinds
 * and layout resource IDs for article styles and the footer. onBindViewHolder dispatches on the
 * holder class. For elements it parses the JSON config and puts a newly built element view into
 * the row's container; for articles it fills text, images and a click handler. appendData and
 * refreshData grow the shared list, and appendData also sets the hasMore flag that the footer
 * displays.
 */
package cn.com.mivetia.bdy.basic.adapter;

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
import cn.com.mivetia.bdy.basic.entity.element.ContentItem;
import cn.com.mivetia.bdy.basic.entity.element.SubjectMenu;
import cn.com.mivetia.bdy.basic.entity.page.Element;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;
import cn.com.mivetia.bdy.basic.view.NiceImageView;
import cn.com.mivetia.bdy.basic.view.elements.BannerView;
import cn.com.mivetia.bdy.basic.view.elements.HorizontalVideoView;
import cn.com.mivetia.bdy.basic.view.elements.ListCommendView;
import cn.com.mivetia.bdy.basic.view.elements.SquareCommendView;
import cn.com.mivetia.bdy.basic.view.elements.SubjectMenuView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleElementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so appendData and refreshData change the caller's list too. Entries must
     * be Element or Article: getItemViewType casts anything that is not an Element to Article.
     */
    private List<Object> mList;
    private Activity mContext;
    /**
     * When false, the date and read-count views are hidden on every article row.
     */
    private boolean showDesc;

    /**
     * Negative keys stay apart from the layout resource IDs that serve as view types for the other
     * rows, because those IDs are positive.
     */
    private final int banner = -1;
    private final int content = -2;
    private final int video = -3;
    private final int subject = -4;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the adapter. The footer uses it to hide itself after a delay.
     */
    private Handler mHandler;
    /**
     * appendData sets this and the footer binding reads it. The footer's delayed runnable sets it
     * back to true after the no-more text has been shown.
     */
    private boolean hasMore = true;

    public ArticleElementAdapter(List<Object> list, Activity context, boolean showDesc) {
        mList = list;
        mContext = context;
        this.showDesc = showDesc;
        mHandler = new Handler();
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount reports one extra row, so the index equal to the list size is the footer.
        if (position == mList.size()) return  R.layout.bottom_more_item;
        Object it = mList.get(position);
        if (it instanceof Element) {
            // For example, elementid 1 gives banner (-1), 8 gives content, 9 gives video and 15
            // gives subject. Any other id falls back to article_no_pic, and onBindViewHolder hides
            // that row because its item is not an Article.
            int type = ((Element) it).getElementid();
            switch (type) {
                default:
                    return R.layout.article_no_pic;
                case 1:
                    return banner;
                case 8:
                    return content;
                case 9:
                    return video;
                case 15:
                    return subject;
            }
        } else {
            // A null style counts as 0 and gets the no-picture layout. So the holders for styles 1
            // to 4 only ever see a non-null style.
            int style = ((Article) it).getStyle() == null ? 0 : ((Article) it).getStyle();
            switch (style) {
                default:
                    return R.layout.article_no_pic;
                case 1:
                    return R.layout.article_small_pic;
                case 2:
                    return R.layout.article_long_pic;
                case 3:
                    return R.layout.article_three_pic;
                case 4:
                    return R.layout.article_video;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == R.layout.bottom_more_item) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new ViewHolderBottom(view);
        } else if (viewType == this.banner) {
            // All four element kinds inflate the same container layout and differ only in holder
            // class, which onBindViewHolder uses to decide what goes into the container.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_element_container, parent, false);
            return new Banner(view);
        } else if (viewType == this.subject) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_element_container, parent, false);
            return new Subject(view);
        } else if (viewType == this.content) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_element_container, parent, false);
            return new Content(view);
        } else if (viewType == this.video) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_element_container, parent, false);
            return new Video(view);
        } else if (viewType == R.layout.article_small_pic || viewType == R.layout.article_long_pic || viewType == R.layout.article_video) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new ViewHolder(view);
        } else if (viewType == R.layout.article_three_pic) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new ViewHolderThree(view);
        } else {
            // Reached by article_no_pic, which is also the type for unrecognised element ids.
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new ViewHolderNoPic(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Banner) {
            Element ele = (Element) mList.get(position);
            String conf = ele.getConfig();
            // Visibility is set explicitly in both branches because a recycled holder may have
            // been hidden when it was bound to an earlier position.
            if (conf != null) {
                holder.itemView.setVisibility(View.VISIBLE);
                try {
                    JSONObject json = new JSONObject(conf);
                    double picWidth = json.getDouble("pic_width"),
                            picHeight = json.getDouble("pic_height");
                    boolean hasTitle = json.getInt("show_title") == 1;
                    String banner_ids = json.getString("banner_ids");
                    // The height works in dp: screen width in dp times picHeight/picWidth, plus
                    // 10, then dip2px. For a 360 dp screen and a 750x300 picture that is
                    // 360*300/750 + 10 = 154 dp.
                    double screenWidth = 1.0 * DensityUtil.getScreenWidth(mContext);
                    double screenWidthDp = DensityUtil.px2dip(mContext, (float) screenWidth);
                    int bannerHeight = DensityUtil.dip2px(mContext,(float) (screenWidthDp * picHeight / picWidth ) + 10);
                    // A new BannerView is built on every bind. Its view is added to the container
                    // before request() is called.
                    BannerView bannerView = new BannerView(mContext, hasTitle, bannerHeight, banner_ids);
                    ((Banner) holder).container.removeAllViews();
                    ((Banner) holder).container.addView(bannerView.getView());
                    bannerView.request();
                } catch (JSONException e) {
                    // A missing key or malformed config lands here and is only printed. The
                    // container is cleared only after parsing succeeds, so on failure it is left
                    // untouched.
                    e.printStackTrace();
                }
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        } else if (holder instanceof Video) {
            Element ele = (Element) mList.get(position);
            String conf = ele.getConfig();
            ContentItem contentItem = new ContentItem();
            if (conf != null) {
                holder.itemView.setVisibility(View.VISIBLE);
                try {
                    JSONObject json = new JSONObject(conf);
                    // radio is optional. When it is 1 the id is read from subject_id, otherwise
                    // from channel_id.
                    if (json.has("radio")) contentItem.setStyle(json.getInt("radio"));
                    if (contentItem.getStyle() == 1) {
                        contentItem.setChannelId(json.getInt("subject_id"));
                    } else {
                        contentItem.setChannelId(json.getInt("channel_id"));
                    }
                    contentItem.setShowTitle(json.getInt("show_title") == 1);
                    HorizontalVideoView videoView = new HorizontalVideoView(mContext, contentItem);
                    ((Video) holder).container.removeAllViews();
                    ((Video) holder).container.addView(videoView.getView());
                    videoView.request();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        } else if (holder instanceof Content) {
            Element ele = (Element) mList.get(position);
            String conf = ele.getConfig();
            ContentItem contentItem = new ContentItem();
            if (conf != null) {
                holder.itemView.setVisibility(View.VISIBLE);
                try {
                    JSONObject json = new JSONObject(conf);
                    // channel_id, random_grab, show_more, show_title and style are required keys,
                    // and count is optional. Each flag is true only when its value is exactly 1.
                    contentItem.setChannelId(json.getInt("channel_id"));
                    contentItem.setRandomGrab(json.getInt("random_grab") == 1);
                    contentItem.setShowMore(json.getInt("show_more") == 1);
                    contentItem.setShowTitle(json.getInt("show_title") == 1);
                    contentItem.setStyle(json.getInt("style"));
                    if (json.has("count")) contentItem.setCount(json.getInt("count"));
                    ((Content) holder).container.removeAllViews();
                    // style : 0-方块 1-列表
                    if (contentItem.getStyle() == 1) {
                        ListCommendView commendView = new ListCommendView(mContext, contentItem);
                        ((Content) holder).container.addView(commendView.getView());
                        commendView.request();
                    } else if (contentItem.getStyle() == 0) {
                        SquareCommendView squareCommendView = new SquareCommendView(mContext, contentItem);
                        ((Content) holder).container.addView(squareCommendView.getView());
                        squareCommendView.request();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        } else if (holder instanceof Subject) {
            Element ele = (Element) mList.get(position);
            String conf = ele.getConfig();
            List<SubjectMenu> subjects = new ArrayList<>();
            if (conf != null) {
                holder.itemView.setVisibility(View.VISIBLE);
                try {
                    JSONObject json = new JSONObject(conf);
                    // An entry is kept only when isShow is 1 and the current time is strictly
                    // after startTime and before endTime. Both times are parsed with the given
                    // pattern. For example, an entry whose endTime has passed is dropped even if
                    // isShow is 1.
                    JSONArray jsonArray = json.getJSONArray("sids");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        long start = new DateTimeUtil(jsonObject.getString("startTime"), "yyyy-MM-dd HH:mm:ss").getMilliSeconds();
                        long end = new DateTimeUtil(jsonObject.getString("endTime"), "yyyy-MM-dd HH:mm:ss").getMilliSeconds();
                        // The clock is read again for each entry, so entries in one array can be
                        // judged against slightly different instants.
                        long now = System.currentTimeMillis();
                        if (jsonObject.getInt("isShow") == 1 && start < now && end > now) {
                            SubjectMenu item = new SubjectMenu();
                            item.setTitle(jsonObject.getString("title"));
                            item.setTags(jsonObject.getString("tags"));
                            item.setSubtitle(jsonObject.getString("subtitle"));
                            item.setLink(jsonObject.getString("link"));
                            subjects.add(item);
                        }
                    }
                } catch (JSONException e) {
                    // An exception ends the loop early, but the entries kept so far are still
                    // shown, because the menu view is built after this try block.
                    e.printStackTrace();
                }
                ((Subject) holder).container.removeAllViews();
                SubjectMenuView subjectMenuView = new SubjectMenuView(mContext, subjects);
                ((Subject) holder).container.addView(subjectMenuView.getView());
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        } else if (holder instanceof ViewHolderBottom) {
            // With hasMore the footer shows the loading text. Otherwise it shows the no-more text,
            // and a runnable posted for 1000 ms later hides the footer, sets hasMore back to true
            // and restores the loading text. The next bind of the footer therefore shows loading
            // again.
            if (hasMore) {
                ((ViewHolderBottom) holder).tips.setVisibility(View.VISIBLE);
                ((ViewHolderBottom) holder).tips.setText("加载中...");
            } else {
                ((ViewHolderBottom) holder).tips.setVisibility(View.VISIBLE);
                ((ViewHolderBottom) holder).tips.setText("没有更多了");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewHolderBottom) holder).tips.setVisibility(View.GONE);
                        hasMore = true;
                        ((ViewHolderBottom) holder).tips.setText("加载中...");
                    }
                }, 1000);
            }
        } else if (holder instanceof ViewHolder) {
            // This branch binds the small-picture, long-picture and video article layouts.
            Article article = (Article) mList.get(position);
            ((ViewHolder) holder).title.setText(article.getTitle());
            // A source longer than 8 characters becomes its first 7 plus an ellipsis, so a
            // 9-character source turns into 8 characters. The shortened value is written back into
            // the Article, and later binds leave it alone because 8 is not greater than 8.
            if (article.getSource() != null && !"".equals(article.getSource())) {
                if (article.getSource().length() > 8)
                    article.setSource(article.getSource().substring(0, 7) + "…");
                ((ViewHolder) holder).source.setText(article.getSource());
            } else {
                ((ViewHolder) holder).source.setVisibility(View.GONE);
            }
            // getPubtime() must be non-null here when showDesc is true. The read count is set only
            // when it is positive.
            if (showDesc) {
                ((ViewHolder) holder).date.setText(new DateTimeUtil(article.getPubtime().longValue()).showDate());
                if (article.getReadedNum() != null && article.getReadedNum() > 0) {
                    ((ViewHolder) holder).readnum.setText(MessageFormat.format("{0}阅读", article.getReadedNum()));
                }
            } else {
                ((ViewHolder) holder).date.setVisibility(View.GONE);
                ((ViewHolder) holder).readnum.setVisibility(View.GONE);
            }
            // Only the long-picture style with both dimensions known is resized. The width is
            // screen width minus 24 dp, and the height is that width in dp times
            // picHeight/picWidth. For a 336 dp width and a 600x400 picture the height is 224 dp.
            if (article.getStyle() == 2 && article.getPicWidth() != null && article.getPicHeight() != null) {
                ViewGroup.LayoutParams layoutParams = ((ViewHolder) holder).image.getLayoutParams();
                layoutParams.width = DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 24);
                int height = DensityUtil.dip2px(mContext, (float) ((1.0 * DensityUtil.px2dip(mContext, layoutParams.width * 1.0f) * article.getPicHeight()) / article.getPicWidth()));
                layoutParams.height = height;
            }
            // Uses pic_short as the placeholder and 6 as the corner value.
            GlideUtil.RoundedCornerLoader(mContext, article.getCovers(), ((ViewHolder) holder).image, R.drawable.pic_short, 6);
            // A tap opens the article and raises the in-memory read count. notifyItemChanged is
            // then called with a payload, and because the payload overload of onBindViewHolder is
            // not overridden, RecyclerView falls back to a full bind that shows the new count.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.openArticle(article, mContext);
                    if (article.getReadedNum() != null) {
                        article.setReadedNum(article.getReadedNum() + 1);
                        notifyItemChanged(position, 0);
                    }
                }
            });

        } else if (holder instanceof ViewHolderThree) {
            // This branch binds the three-picture article layout. Source, date and read count
            // follow the same rules as the single-picture branch.
            Article article = (Article) mList.get(position);
            ((ViewHolderThree) holder).title.setText(article.getTitle());
            if (article.getSource() != null && !"".equals(article.getSource())) {
                if (article.getSource().length() > 8)
                    article.setSource(article.getSource().substring(0, 7) + "…");
                ((ViewHolderThree) holder).source.setText(article.getSource());
            } else {
                ((ViewHolderThree) holder).source.setVisibility(View.GONE);
            }
            if (showDesc) {
                ((ViewHolderThree) holder).date.setText(new DateTimeUtil(article.getPubtime().longValue()).showDate());
                if (article.getReadedNum() != null && article.getReadedNum() > 0)
                    ((ViewHolderThree) holder).readnum.setText(MessageFormat.format("{0}阅读", article.getReadedNum()));
            } else {
                ((ViewHolderThree) holder).date.setVisibility(View.GONE);
                ((ViewHolderThree) holder).readnum.setVisibility(View.GONE);
            }
            // Up to three URLs are taken from the comma-separated covers. For example, "a,b" fills
            // the first two slots and leaves the third as "", and any URLs after the third are
            // ignored.
            String image0 = "", image1 = "", image2 = "";
            if (article.getCovers() != null) {
                String[] array = article.getCovers().split(",");
                if (array.length > 0) image0 = array[0];
                if (array.length > 1) image1 = array[1];
                if (array.length > 2) image2 = array[2];
            }
            // Three images share the screen width minus 36 dp, and each height is three quarters
            // of its width. On a 360 dp screen that is (360-36)/3 = 108 dp wide and 81 dp high.
            int width = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, (float)36)) / 3;
            int height = DensityUtil.dip2px(mContext, DensityUtil.px2dip(mContext, width * 1.0f) * 3.0f / 4.0f);
            ViewGroup.LayoutParams layoutParams1 = ((ViewHolderThree) holder).image1.getLayoutParams();
            layoutParams1.width = width;
            layoutParams1.height = height;
            ((ViewHolderThree) holder).image1.setLayoutParams(layoutParams1);

            ViewGroup.LayoutParams layoutParams2 = ((ViewHolderThree) holder).image2.getLayoutParams();
            layoutParams2.width = width;
            layoutParams2.height = height;
            ((ViewHolderThree) holder).image2.setLayoutParams(layoutParams2);

            ViewGroup.LayoutParams layoutParams3 = ((ViewHolderThree) holder).image3.getLayoutParams();
            layoutParams3.width = width;
            layoutParams3.height = height;
            ((ViewHolderThree) holder).image3.setLayoutParams(layoutParams3);
            GlideUtil.RoundedCornerLoader(mContext, image0, ((ViewHolderThree) holder).image1, R.drawable.pic_short, 6);
            GlideUtil.RoundedCornerLoader(mContext, image1, ((ViewHolderThree) holder).image2, R.drawable.pic_short, 6);
            GlideUtil.RoundedCornerLoader(mContext, image2, ((ViewHolderThree) holder).image3, R.drawable.pic_short, 6);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.openArticle(article, mContext);
                    if (article.getReadedNum() != null) {
                        article.setReadedNum(article.getReadedNum() + 1);
                        notifyItemChanged(position, 0);
                    }
                }
            });
        } else {
            // This fallback also receives Elements with unrecognised ids, and those rows are
            // hidden. VISIBLE is restored below because recycled holders may have been hidden
            // before.
            if (!(mList.get(position) instanceof Article)) {
                holder.itemView.setVisibility(View.GONE);
                return;
            }
            holder.itemView.setVisibility(View.VISIBLE);
            Article article = (Article) mList.get(position);
            ((ViewHolderNoPic) holder).title.setText(article.getTitle());
            if (article.getSource() != null && !"".equals(article.getSource())) {
                if (article.getSource().length() > 8)
                    article.setSource(article.getSource().substring(0, 7) + "…");
                ((ViewHolderNoPic) holder).source.setText(article.getSource());
            } else {
                ((ViewHolderNoPic) holder).source.setVisibility(View.GONE);
            }
            if (showDesc) {
                ((ViewHolderNoPic) holder).date.setText(new DateTimeUtil(article.getPubtime().longValue()).showDate());
                if (article.getReadedNum() != null && article.getReadedNum() > 0) {
                    ((ViewHolderNoPic) holder).readnum.setText(MessageFormat.format("{0}阅读", article.getReadedNum()));
                }
            } else {
                ((ViewHolderNoPic) holder).date.setVisibility(View.GONE);
                ((ViewHolderNoPic) holder).readnum.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
        // The extra row is the footer, so an empty list still shows one row.
        return mList.size() + 1;
    }

    /**
     * A null batch sets hasMore to false and rebinds only the footer. A non-null batch is
     * appended, and hasMore stays true only if the batch was non-empty and the list now has more
     * than 10 items. For example, 8 items into an empty list gives false, while 5 more on top of 8
     * gives 13 and true. An empty batch rebinds only the footer.
     */
    public void appendData(List<Object> list) {
        if (list == null) {
            hasMore = false;
            notifyItemChanged(mList.size());
        } else {
            mList.addAll(list);
            hasMore = list.size() > 0 && mList.size() > 10;
            if (list.size() > 0) {
                notifyDataSetChanged();
            } else {
                notifyItemChanged(mList.size());
            }
        }
    }

    /**
     * Prepends the new entries and leaves hasMore unchanged. The backing list must support
     * inserting at an index.
     */
    public void refreshData(List<Object> list) {
        mList.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * Holder shared by the small-picture, long-picture and video article layouts.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView source;
        TextView date;
        TextView readnum;
        NiceImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            source = itemView.findViewById(R.id.source);
            date = itemView.findViewById(R.id.date);
            readnum = itemView.findViewById(R.id.readnum);
            image = itemView.findViewById(R.id.image);
        }
    }

    /**
     * Holder for article_no_pic rows, including unrecognised elements, which are bound as hidden
     * rows.
     */
    static class ViewHolderNoPic extends RecyclerView.ViewHolder {
        TextView title;
        TextView source;
        TextView date;
        TextView readnum;

        public ViewHolderNoPic(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            source = itemView.findViewById(R.id.source);
            date = itemView.findViewById(R.id.date);
            readnum = itemView.findViewById(R.id.readnum);
        }
    }

    /**
     * Holder for the three-picture article layout, whose image views are resized on every bind.
     */
    static class ViewHolderThree extends RecyclerView.ViewHolder {
        TextView title;
        TextView source;
        TextView date;
        TextView readnum;
        LinearLayout imglist;
        NiceImageView image1, image2, image3;

        ViewHolderThree(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            source = itemView.findViewById(R.id.source);
            date = itemView.findViewById(R.id.date);
            readnum = itemView.findViewById(R.id.readnum);
            imglist = itemView.findViewById(R.id.imglist);
            image1 = itemView.findViewById(R.id.image1);
            image2 = itemView.findViewById(R.id.image2);
            image3 = itemView.findViewById(R.id.image3);
        }
    }

    /**
     * Holder for the footer row. Its tips view shows the loading or no-more text.
     */
    static class ViewHolderBottom extends RecyclerView.ViewHolder {
        TextView tips;

        ViewHolderBottom(@NonNull View itemView) {
            super(itemView);
            tips = itemView.findViewById(R.id.foot_tips);
        }
    }

    /**
     * Holder for banner elements. The adapter clears its container and refills it on each bind.
     */
    static class Banner extends RecyclerView.ViewHolder {
        LinearLayout container;

        public Banner(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
        }
    }

    /**
     * Holder for content elements. The container receives a list view or a square view depending
     * on the config's style.
     */
    static class Content extends RecyclerView.ViewHolder {
        LinearLayout container;

        public Content(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
        }
    }

    /**
     * Holder for subject elements. The container receives a SubjectMenuView built from the
     * filtered sids entries.
     */
    static class Subject extends RecyclerView.ViewHolder {
        LinearLayout container;

        public Subject(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
        }
    }

    /**
     * Holder for video elements. The container receives a HorizontalVideoView built on each bind.
     */
    static class Video extends RecyclerView.ViewHolder {
        LinearLayout container;

        public Video(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
        }
    }
}
