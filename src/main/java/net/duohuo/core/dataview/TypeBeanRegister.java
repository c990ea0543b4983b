package net.duohuo.core.dataview;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/** The "_type" names of the backend's list items, each with its bean class and the DataView that shows it. */
public class TypeBeanRegister {
    private static final TypeBeanRegister instance = new TypeBeanRegister();
    private final Map<String, Class<?>> beans = new HashMap<>();
    private final Map<String, Class<? extends DataView>> views = new HashMap<>();
    private final List<String> types = new ArrayList<>();

    public static TypeBeanRegister instance() {
        return instance;
    }

    public synchronized void register(String type, Class<?> bean, Class<? extends DataView> view) {
        if (!types.contains(type)) types.add(type);
        beans.put(type, bean);
        views.put(type, view);
    }

    public synchronized Class getType(String type) {
        return type == null ? null : beans.get(type);
    }

    public synchronized boolean has(String type) {
        return type != null && views.containsKey(type);
    }

    /** Position of the type among the registered ones (for list view types), -1 if unknown. */
    public synchronized int indexOf(String type) {
        return types.indexOf(type);
    }

    public synchronized int size() {
        return types.size();
    }

    public DataView buildView(Context context, String type) {
        Class<? extends DataView> c;
        synchronized (this) {
            c = type == null ? null : views.get(type);
        }
        return c == null ? null : DataView.build(context, c);
    }
}
