package net.duohuo.magappx;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

/** A paged RecyclerView adapter whose items are shown by MagViewHolders; getLRecyclerViewAdapter() wraps it for an LRecyclerView. */
public abstract class DataPageRecycleAdapter extends MagRecycleAdapter<DataPageRecycleAdapter.MagViewHolder> {
    LRecyclerViewAdapter lRecyclerViewAdapter;

    /** Binds its views (ButterKnife) when made; bindValue shows one item. */
    public abstract static class MagViewHolder<T> extends RecyclerView.ViewHolder {
        public MagViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public abstract void bindValue(T item, int position);
    }

    public DataPageRecycleAdapter(Context context, String url, Class<?> beanClass) {
        super(context, url, beanClass);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(MagViewHolder holder, int position) {
        holder.bindValue(values.get(position), position);
    }

    public LRecyclerViewAdapter getLRecyclerViewAdapter() {
        if (lRecyclerViewAdapter == null) lRecyclerViewAdapter = new LRecyclerViewAdapter(this);
        return lRecyclerViewAdapter;
    }
}
