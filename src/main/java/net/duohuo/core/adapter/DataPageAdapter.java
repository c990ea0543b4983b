package net.duohuo.core.adapter;

import android.content.Context;

import java.util.List;

import net.duohuo.core.dataview.DataView;

/** A BeanAdapter whose items are paged from a URL (see DataPage); with an empty URL it is filled by hand (addAll). */
public class DataPageAdapter extends BeanAdapter implements DataPage.Receiver {
    protected final DataPage dataPage;

    public DataPageAdapter(Context context, String url, Class<?> beanClass, Class<? extends DataView> dataViewClass) {
        super(context, dataViewClass);
        dataPage = new DataPage(url, beanClass, null, this);
    }

    /** Typed: each item is shown by the DataView registered for its "_type", else by the one of defaultType. */
    public DataPageAdapter(Context context, String url, String defaultType) {
        super(context, defaultType);
        dataPage = new DataPage(url, null, defaultType, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPage(List list, int page) {
        if (page == 1) values.clear();
        values.addAll(list);
        notifyDataSetChanged();
    }

    public DataPageAdapter param(String key, Object value) {
        dataPage.param(key, value);
        return this;
    }

    public DataPageAdapter cache() {
        dataPage.cache();
        return this;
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

    public boolean isLoading() {
        return dataPage.isLoading();
    }

    public int getPage() {
        return dataPage.getPage();
    }
}
