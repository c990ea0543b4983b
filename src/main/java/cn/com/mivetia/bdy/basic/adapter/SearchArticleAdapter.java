/*
 * Shows search results as a list of titles, and a tapped row opens its article through
 * IntentUtil.openArticle. The adapter stores the list it is given rather than a copy. As a result,
 * appendData and clear change the caller's list too, and both redraw the whole list.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.entity.item.SearchItem;

import java.util.List;

/**
 * 搜索结果：文章标题，点击打开文章
 */
public class SearchArticleAdapter extends RecyclerView.Adapter<SearchArticleAdapter.ViewHolder> {
    private List<SearchItem> mList;
    private Context mContext;

    public SearchArticleAdapter(List<SearchItem> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(mContext, R.layout.search_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SearchItem item = mList.get(position);
        holder.text.setText(item.getTitle());
        // The click listener is replaced on every bind, and the final local captures the item, so
        // a recycled row opens whatever item is now at its position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openArticle(item, mContext);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void appendData(List<SearchItem> list) {
        // Items are added at the end of the shared list. A null argument throws from addAll.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        ViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.text);
        }
    }
}
