/*
 * Base for RecyclerView adapters over a list of items, with one shared listener for item clicks.
 * Subclasses create holders and call setListener once for each new holder. The click handlers then
 * look up the holder's current position and pass it to whatever listener is set at that moment.
 */
package net.duohuo.magappx.common.recyclerbase;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A RecyclerView adapter over a list, with item click and long click. */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    protected OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        this.mContext = context;
        // A null list becomes an empty one, so getItemCount() and item lookups never see null.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    /**
     * Only replaces the list; the caller must still notify the adapter before the screen changes.
     */
    public void setmDatas(List<T> datas) {
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

    protected void setListener(final RecyclerViewHolder holder) {
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at click time, so an item that has moved reports its
                // current index; NO_POSITION, for example while the item is being removed, is
                // ignored.
                int p = holder.getAdapterPosition();
                if (mOnItemClickListener != null && p != RecyclerView.NO_POSITION) mOnItemClickListener.onItemClick(v, holder, p);
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int p = holder.getAdapterPosition();
                // Without a listener or a valid position, the long click is not consumed.
                return mOnItemClickListener != null && p != RecyclerView.NO_POSITION && mOnItemClickListener.onItemLongClick(v, holder, p);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
