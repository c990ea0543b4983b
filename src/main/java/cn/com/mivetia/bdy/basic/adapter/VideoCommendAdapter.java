/*
 * Lists recommended articles, each row a title and a cover image, and opens the article when its
 * row is tapped. resetData replaces the list reference and redraws the rows.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;

import java.util.List;

public class VideoCommendAdapter extends BaseAdapter {
    private Context mContext;
    private List<Article> list;
    private ViewHolder holder;
    public VideoCommendAdapter(Context context, List<Article> list){
        this.mContext = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return list == null ? 0 : i;
    }

    static class ViewHolder{
        TextView title;
        ImageView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The article is read before the view setup so that the click listener below can capture
        // this row's article.
        final Article article = list.get(position);

        if (convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.element_square_commend_item,null);

            holder.title = convertView.findViewById(R.id.title);
            holder.image = convertView.findViewById(R.id.image);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(article.getTitle());
        // Only the first comma-separated cover is shown, so "a.jpg,b.jpg" yields "a.jpg"; a null
        // cover string becomes an empty url.
        String url = article.getCovers() == null ? "" : article.getCovers().split(",")[0];
        GlideUtil.RoundedCornerLoader(mContext,url,holder.image,R.drawable.pic_short,8);

        // A new listener is set on every bind and replaces the one a recycled row carried, so a
        // tap opens the article currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openArticle(article,mContext);
            }
        });

        return convertView;
    }

    /**
     * The adapter keeps the given list itself, so later changes to that list appear on the next
     * redraw.
     */
    public void resetData(List<Article> list){
        this.list = list;

        notifyDataSetChanged();
    }


}
