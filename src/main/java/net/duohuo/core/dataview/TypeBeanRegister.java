/*
 * Singleton registry keyed by type name. Each type holds a bean class for parsing and a DataView
 * class for display. The order in which types were first registered gives the index that
 * BeanAdapter uses for list view types. The constructor loads the TYPES table by class name and
 * skips any row whose classes are not found. register can add or replace types later, and every
 * read and write holds the lock.
 */
package net.duohuo.core.dataview;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/** The "_type" names of the backend's list items, each with its bean class and the DataView that shows it. */
public class TypeBeanRegister {
    private final Map<String, Class<?>> beans = new HashMap<>();
    private final Map<String, Class<? extends DataView>> views = new HashMap<>();
    private final List<String> types = new ArrayList<>();

    /** Generated-style table of the module's types: name, bean class, DataView class (looked up at run time). */
    static final String M = "net.duohuo.magappx.";
    /**
     * Columns: type name, bean class name, DataView class name.
     */
    static final String[][] TYPES = {
            {"info_item", M + "info.model.InfoItem", M + "info.dataview.InfoItemDataView"},
            {"pic_slide", M + "common.dataview.model.PicSlideItem", M + "common.dataview.PicSlideColorDataView"},
            {"video_slide", M + "common.dataview.model.VideoBannerItem", M + "common.dataview.VideoSlideColorDataView"},
            {"video_banner", "com.alibaba.fastjson.JSONObject", M + "common.dataview.VideoBannerDataView"},
            {"media_recommend", M + "sva.model.RecommendMediaItem", M + "sva.dataview.RecommendMediaDataView"},
            {"media_recommend_vertical", M + "sva.model.RecommendMediaItem", M + "sva.dataview.RecommendMediaVerticalDataView"},
    };
    private static final TypeBeanRegister instance = new TypeBeanRegister();

    @SuppressWarnings("unchecked")
    TypeBeanRegister() {
        for (String[] t : TYPES) {
            try {
                // A row is skipped as a whole if either of its classes cannot be found.
                register(t[0], Class.forName(t[1]), (Class<? extends DataView>) Class.forName(t[2]));
            } catch (ClassNotFoundException ignored) {
            }
        }
    }

    public static TypeBeanRegister instance() {
        return instance;
    }

    public synchronized void register(String type, Class<?> bean, Class<? extends DataView> view) {
        // Re-registering a type replaces its classes but keeps its original index, so the view
        // type numbers of earlier types stay the same.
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
        // Returns -1 for a null or unregistered type.
        return types.indexOf(type);
    }

    public synchronized int size() {
        return types.size();
    }

    public DataView buildView(Context context, String type) {
        Class<? extends DataView> c;
        // Only the lookup holds the lock; the DataView is built by reflection outside it.
        synchronized (this) {
            c = type == null ? null : views.get(type);
        }
        return c == null ? null : DataView.build(context, c);
    }
}
