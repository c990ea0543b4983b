/*
 * Ties a RecyclerView adapter to a DataPage that fetches pages from a URL, with the adapter acting
 * as the DataPage's receiver. Paging calls such as param, cache, refresh, next, hasMore and the
 * callbacks are forwarded to the DataPage. Each page it delivers through onPage goes into values,
 * which backs getItemCount and getTItem.
 */
package net.duohuo.magappx;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.adapter.DataPage;

/** A RecyclerView adapter whose items are paged from a URL (see DataPage). */
public abstract class MagRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements DataPage.Receiver {
    protected Context context;
    /**
     * Shared by all the view logic; it is changed only in onPage, and nothing here copies it.
     */
    protected final List<Object> values = new ArrayList<>();
    protected final DataPage dataPage;

    public MagRecycleAdapter(Context context, String url, Class<?> beanClass) {
        this.context = context;
        this.dataPage = new DataPage(url, beanClass, null, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPage(List list, int page) {
        // A delivered page 1 clears the earlier items, so it replaces the list, while every later
        // page is appended.
        if (page == 1) values.clear();
        values.addAll(list);
        // Redraws every row, even when a page was only appended.
        notifyDataSetChanged();
    }

    public void param(String key, Object value) {
        dataPage.param(key, value);
    }

    public void cache() {
        dataPage.cache();
    }

    public void setDataBuilder(DataPage.DataBuilder dataBuilder) {
        dataPage.setDataBuilder(dataBuilder);
    }

    public void addOnLoadSuccessCallBack(DataPage.OnLoadSuccessCallBack callBack) {
        dataPage.addOnLoadSuccessCallBack(callBack);
    }

    public void setTempOnLoadSuccessCallBack(DataPage.OnLoadSuccessCallBack callBack) {
        dataPage.setTempOnLoadSuccessCallBack(callBack);
    }

    public void refresh() {
        dataPage.refresh();
    }

    public void next() {
        dataPage.next();
    }

    public boolean hasMore() {
        return dataPage.hasMore();
    }

    public List<Object> getValues() {
        return values;
    }

    @SuppressWarnings("unchecked")
    public <T> T getTItem(int position) {
        // The cast is unchecked: a wrong T fails with ClassCastException where the caller assigns
        // the result.
        return (T) values.get(position);
    }

    @Override
    public int getItemCount() {
        return values.size();
    }
}
