/*
 * Adapts a list of items to row views, each built and filled by a DataView. With a dataViewClass,
 * every row uses that one DataView class and there is a single view type. With a defaultType, each
 * TypeBean item is shown by the DataView registered in TypeBeanRegister for its type, and any item
 * whose type is absent or unregistered uses defaultType. getView records the DataView of each row
 * view it creates in a weak map, so a recycled convertView finds its DataView again. Values stored
 * with set() are read back by DataViews through their adapter reference.
 */
package net.duohuo.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.dataview.TypeBean;
import net.duohuo.core.dataview.TypeBeanRegister;

/**
 * A ListView adapter showing each item with a DataView: one DataView class for all items, or (typed) the DataView
 * registered for each TypeBean's type, with a default type for unknown ones. Values given with set() reach the DataViews.
 */
public class BeanAdapter extends BaseAdapter {
    protected Context mContext;
    protected List<Object> values = new ArrayList<>();
    protected Class<? extends DataView> dataViewClass;
    protected String defaultType;
    final Map<String, Object> vars = new HashMap<>();
    /**
     * Layout and container ids for wrapping each row; wrapLayoutId 0 means rows are not wrapped.
     */
    int wrapLayoutId, wrapContainerId;
    /** The DataView of each row view made (a framework id cannot key a view tag). */
    final Map<View, DataView> shown = new java.util.WeakHashMap<>();
    public OnClickCallBack onClickCallBack;

    public interface OnClickCallBack {
        void OnClickCallBack(Object o, int position);
    }

    public BeanAdapter(Context context, Class<? extends DataView> dataViewClass) {
        this.mContext = context;
        this.dataViewClass = dataViewClass;
    }

    public BeanAdapter(Context context, String defaultType) {
        this.mContext = context;
        this.defaultType = defaultType;
    }

    public void set(String key, Object value) {
        vars.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <V> V get(String key) {
        return (V) vars.get(key);
    }

    public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
    }

    /** Each item's view is put into the container of this layout (0 = no wrapping). */
    public void setWrapLayout(int layoutId, int containerId) {
        this.wrapLayoutId = layoutId;
        this.wrapContainerId = containerId;
    }

    public int getWrapLayoutId() {
        return wrapLayoutId;
    }

    public List<Object> getValues() {
        return values;
    }

    public void clear() {
        values.clear();
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void addAll(List list) {
        // A null list adds nothing but still notifies the list.
        if (list != null) values.addAll(list);
        notifyDataSetChanged();
    }

    public void add(Object o) {
        values.add(o);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @SuppressWarnings("unchecked")
    public <T> T getTItem(int position) {
        return (T) values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    String typeOf(Object item) {
        String t = item instanceof TypeBean ? ((TypeBean) item).getType() : null;
        // For example, a TypeBean typed "pic_slide" that is registered keeps "pic_slide"; a plain
        // bean, a null type or an unregistered type gives defaultType, which is null when one
        // DataView class is used.
        return TypeBeanRegister.instance().has(t) ? t : defaultType;
    }

    @Override
    public int getViewTypeCount() {
        // One slot more than the registered types, because getItemViewType adds 1 to indexOf. With
        // types [info_item, pic_slide], "pic_slide" becomes view type 2, an unknown defaultType
        // (-1) becomes 0, and the count is 3.
        return defaultType == null ? 1 : TypeBeanRegister.instance().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return defaultType == null ? 0 : TypeBeanRegister.instance().indexOf(typeOf(getItem(position))) + 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        // The list hands back only a convertView of the same view type, so the DataView stored for
        // it is of the matching kind and can be reused.
        DataView dataView = convertView == null ? null : shown.get(convertView);
        if (dataView == null) {
            dataView = defaultType == null ? DataView.build(mContext, dataViewClass)
                    : TypeBeanRegister.instance().buildView(mContext, typeOf(item));
            // If no DataView could be built, the recycled view or an empty View is returned, so
            // the row shows nothing but the list keeps working.
            if (dataView == null) return convertView != null ? convertView : new View(mContext);
            // Set before binding so the DataView's get() and notifyChange() already reach this
            // adapter.
            dataView.setAdapter(this);
            convertView = dataView.getRootView();
            if (wrapLayoutId != 0) {
                // Inflated against the parent without attaching, so the parent's layout params
                // apply while the list itself adds the row.
                View wrap = LayoutInflater.from(mContext).inflate(wrapLayoutId, parent, false);
                ((ViewGroup) wrap.findViewById(wrapContainerId)).addView(convertView);
                convertView = wrap;
            }
            // Keyed by the outermost view, because that is the view the list will later pass back
            // as convertView.
            shown.put(convertView, dataView);
        }
        // TypeBean items are unwrapped, so the DataView receives the parsed bean and not the
        // wrapper.
        if (item instanceof TypeBean) item = ((TypeBean) item).getData();
        dataView.setData(item, position);
        return convertView;
    }
}
