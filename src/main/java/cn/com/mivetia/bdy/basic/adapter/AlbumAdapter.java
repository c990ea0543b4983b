/*
 * Binds a list of albums into RecyclerView rows, each with the album name, one large article card
 * and, when there are enough articles, two smaller cards side by side. The constructor works out
 * the image heights once from the screen width. onBindViewHolder applies these heights, loads
 * covers through GlideUtil with rounded corners, and sends taps to IntentUtil to open the album or
 * an article. refreshData swaps the whole list and redraws every row.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.entity.art.Album;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {
    private List<Album> mList;
    private Activity mContext;
    /**
     * Pixel height of the large cover, 9/16 of the usable width.
     */
    private int height;
    /**
     * Pixel height of each of the two small covers.
     */
    private int half;

    public AlbumAdapter(Activity context, List<Album> list) {
        mContext = context;
        mList = list;
        // 16:9 image heights for the full-width and half-width items
        int itemWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 24);
        // Division happens before multiplying, so the height rounds down to a multiple of 9 px.
        // With a 1080 px screen and a 24 dp margin of 72 px, itemWidth is 1008, 1008/16 = 63 and
        // height is 567.
        height = itemWidth / 16 * 9;
        // Removes the 9 dp gap between the two small items before halving. If that gap is 27 px,
        // (1008 − 27)/2 = 490, 490/16 = 30, and half is 270 instead of 275.
        half = ((itemWidth - DensityUtil.dip2px(context, 9)) / 2) / 16 * 9;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Album album = mList.get(position);
        holder.albumTitle.setText(album.getName());
        // Listeners are set again on each bind because a recycled holder still carries the ones
        // from its previous album.
        holder.albumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.openAlbum(album, mContext);
            }
        });
        final List<Article> list = album.getArts();
        // With no articles, both card areas are hidden. Every branch sets visibility explicitly,
        // since a recycled row may still hold another album's state.
        if (list.size() == 0) {
            holder.bigContainer.setVisibility(View.GONE);
            holder.smallContainer.setVisibility(View.GONE);
        } else {
            holder.bigContainer.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = holder.bigContainer.getLayoutParams();
            params.height = height;
            holder.bigContainer.setLayoutParams(params);
            // The first article fills the large card.
            GlideUtil.RoundedCornerLoader(mContext, list.get(0).getCovers(), holder.bigImage, R.drawable.pic_long, 6);
            holder.bigTitle.setText(list.get(0).getTitle());
            holder.bigContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtil.openArticle(list.get(0), mContext);
                }
            });
            // With one or two articles only the large card shows. The small row needs articles 1
            // and 2, and anything past index 2 is not displayed.
            if (list.size() < 3) {
                holder.smallContainer.setVisibility(View.GONE);
            } else {
                holder.smallContainer.setVisibility(View.VISIBLE);
                // Heights are applied on every bind, replacing the layout's own size with the
                // computed 16:9 value.
                ViewGroup.LayoutParams itemParams = holder.image1.getLayoutParams();
                itemParams.height = half;
                holder.image1.setLayoutParams(itemParams);

                itemParams = holder.image2.getLayoutParams();
                itemParams.height = half;
                holder.image2.setLayoutParams(itemParams);

                GlideUtil.RoundedCornerLoader(mContext, list.get(1).getCovers(), holder.image1, R.drawable.pic_short, 6);
                GlideUtil.RoundedCornerLoader(mContext, list.get(2).getCovers(), holder.image2, R.drawable.pic_short, 6);
                holder.title1.setText(list.get(1).getTitle());
                holder.title2.setText(list.get(2).getTitle());
                // Both the image and the title of each small card open the same article.
                holder.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentUtil.openArticle(list.get(1), mContext);
                    }
                });
                holder.title1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentUtil.openArticle(list.get(1), mContext);
                    }
                });
                holder.image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentUtil.openArticle(list.get(2), mContext);
                    }
                });
                holder.title2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentUtil.openArticle(list.get(2), mContext);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Keeps the passed list itself and rebinds every row, because no finer-grained change is
     * reported.
     */
    public void refreshData(List<Album> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated row, so binding does not repeat findViewById
     * calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView albumTitle;
        RelativeLayout albumBtn;
        ImageView bigImage;
        TextView bigTitle;
        ImageView image1;
        ImageView image2;
        TextView title1;
        TextView title2;
        RelativeLayout bigContainer;
        TableLayout smallContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            albumTitle = (TextView) itemView.findViewById(R.id.album_title);
            albumBtn = (RelativeLayout) itemView.findViewById(R.id.album_btn);
            bigImage = (ImageView) itemView.findViewById(R.id.big_image);
            bigTitle = (TextView) itemView.findViewById(R.id.big_title);
            image1 = (ImageView) itemView.findViewById(R.id.image1);
            image2 = (ImageView) itemView.findViewById(R.id.image2);
            title1 = (TextView) itemView.findViewById(R.id.title1);
            title2 = (TextView) itemView.findViewById(R.id.title2);
            bigContainer = (RelativeLayout) itemView.findViewById(R.id.big_container);
            smallContainer = (TableLayout) itemView.findViewById(R.id.small_container);
        }
    }
}
