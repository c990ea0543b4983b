/*
 * Lists Article items with title, source, publication date and first cover image. Tapping a row
 * opens that article through IntentUtil.openArticle. resetData swaps in a new list and redraws
 * every row.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.DateTimeUtil;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;

import java.util.List;

public class ContentCommendAdapter extends RecyclerView.Adapter<ContentCommendAdapter.ViewHolder> {

    private Context mContext;
    private List<Article> mList;

    public ContentCommendAdapter(Context context, List<Article> list){
        mContext = context;
        mList = list;
    }

    @Override
    public ContentCommendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_content_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click handler opens the article bound to this row at bind time.
        final Article item = mList.get(position);
        holder.title.setText(item.getTitle());
        holder.source.setText(item.getSource());
        // The date is formatted as year-month-day only when pubtime is set.
        if(item.getPubtime() != null){
            DateTimeUtil dateTimeUtil = new DateTimeUtil(item.getPubtime().longValue());
            holder.pubtime.setText(dateTimeUtil.getDateString("yyyy-MM-dd"));
        }
        if(item.getCovers() != null){
            //加载首张封面图
            String[] covers = item.getCovers().split(",");
            GlideUtil.RoundedCornerLoader(mContext,covers[0],holder.image,R.drawable.pic_short,6);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openArticle(item,mContext);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null.
        return mList.size();
    }

    public void resetData(List<Article> list){
        mList = list;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView source;
        TextView pubtime;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            source = itemView.findViewById(R.id.source);
            pubtime = itemView.findViewById(R.id.date);
        }
    }
}
