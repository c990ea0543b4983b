/*
 * Lists share targets as an icon plus a name and reports the type of the tapped ShareItem through
 * ItemClickListener. The listener is read when a tap happens, not when a row is bound. So it may
 * be set with setItemClickListener after the rows are shown, and until then taps do nothing.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.entity.item.ShareItem;

import java.util.List;

/**
 * 分享方式，点击回传 ShareItem 的 type
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {
    private Context mContext;
    private List<ShareItem> mList;
    private ItemClickListener itemClickListener;

    public ShareAdapter(Context context, List<ShareItem> list) {
        mContext = context;
        mList = list;
    }

    /**
     * The callback receives ShareItem.getType() of the tapped row, not the row's position.
     */
    public interface ItemClickListener {
        void onClick(int type);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(mContext, R.layout.share_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ShareItem item = mList.get(position);
        // getIcon is used as a drawable resource id.
        holder.icon.setImageResource(item.getIcon());
        holder.name.setText(item.getName());
        // The listener is rebound on every bind, so a recycled row reports the item currently at
        // its position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(item.getType());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            name = view.findViewById(R.id.name);
        }
    }
}
