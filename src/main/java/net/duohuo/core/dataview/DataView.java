/*
 * Base for objects that display one data item in a view. The expected order is construction, then
 * setView, then setData. setView binds ButterKnife views and then runs ProxyTool.inject on this
 * object; setData stores the item and calls the subclass's bindView. When a BeanAdapter builds it,
 * the adapter is set, so get() reads that adapter's values and notifyChange refreshes the whole
 * list.
 */
package net.duohuo.core.dataview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import net.duohuo.core.ProxyTool;
import net.duohuo.core.adapter.BeanAdapter;
import net.duohuo.core.util.LogUtil;

/** Shows one data item in a view: setView() binds the view (ButterKnife + $$Proxy), setData() calls bindView(). */
public abstract class DataView<T> {
    protected Context context;
    protected View rootView;
    T data;
    int position;
    BeanAdapter adapter;

    /**
     * build() and BeanAdapter use this constructor; BeanAdapter reads getRootView() right after
     * building, so a subclass used there must set its view while being constructed.
     */
    public DataView(Context context) {
        this.context = context;
    }

    public DataView(Context context, View view) {
        this(context);
        setView(view);
    }

    public static DataView build(Context context, Class<? extends DataView> clazz) {
        try {
            // getConstructor finds only a public constructor taking just a Context; any failure is
            // logged and null is returned, which BeanAdapter turns into an empty row.
            return clazz.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            LogUtil.e("DataView", "cannot build " + clazz.getName() + ": " + e);
            return null;
        }
    }

    public void setView(View view) {
        this.rootView = view;
        // Views are bound before the proxy runs; for a DataView, ProxyTool takes the Context from
        // getContext().
        ButterKnife.bind(this, view);
        ProxyTool.inject(this);
    }

    public View getRootView() {
        return rootView;
    }

    public Context getContext() {
        return context;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        bindView(data);
    }

    public void setData(T data, int position) {
        // The position is stored first so bindView can already read getPosition().
        this.position = position;
        setData(data);
    }

    public abstract void bindView(T data);

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public BeanAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BeanAdapter adapter) {
        this.adapter = adapter;
    }

    /** A value the adapter was given with set(key, value). */
    public <V> V get(String key) {
        return adapter == null ? null : adapter.<V>get(key);
    }

    /** Shows the data again: through the adapter when in a list, else by rebinding. */
    public void notifyChange() {
        // Inside a list the whole adapter rebinds its rows; outside one, the view is rebound only
        // when data has been set.
        if (adapter != null) adapter.notifyDataSetChanged();
        else if (data != null) bindView(data);
    }

    public void addToView(ViewGroup parent) {
        parent.addView(rootView);
    }

    public void onRemove() {
    }

    public void onFragmentPause() {
    }

    public void onFragmentResume() {
    }
}
