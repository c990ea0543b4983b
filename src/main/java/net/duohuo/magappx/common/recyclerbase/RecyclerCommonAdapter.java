/*
 * Adapter for lists whose items all share one layout. Each new holder is inflated from mLayoutId,
 * sized by the setLayoutParams hook and given the click listeners. Each bind passes the item at
 * its position to convert().
 */
package net.duohuo.magappx.common.recyclerbase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** One item layout for all items; convert() fills it. */
public abstract class RecyclerCommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected final int mLayoutId;

    public RecyclerCommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        this.mLayoutId = layoutId;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = RecyclerViewHolder.createViewHolder(mContext, parent, mLayoutId);
        // Runs once per created holder, before any bind, so sizing set here holds for every item
        // the holder later shows.
        setLayoutParams(holder.getConvertView());
        setListener(holder);
        return holder;
    }

    /** Hook to size a new item view. */
    protected void setLayoutParams(View convertView) {
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    protected abstract void convert(RecyclerViewHolder holder, T t, int position);
}
