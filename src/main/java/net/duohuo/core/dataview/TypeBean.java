/*
 * Pairs a list item's "_type" with its data and turns a JSON array into such pairs. parseList
 * reads each object's "_type", asks TypeBeanRegister for the registered bean class and converts
 * the object into it. When no class is registered for the type, it falls back to defaultClass.
 */
package net.duohuo.core.dataview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A list item with its "_type": the data is parsed into the class registered for the type (else the default class). */
public class TypeBean {
    private String type;
    private Object data;

    public TypeBean(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> parseList(String json, Class<?> defaultClass) {
        List<Object> list = new ArrayList<>();
        // A null string, or JSON that parses to null, gives an empty list.
        JSONArray array = json == null ? null : JSON.parseArray(json);
        if (array == null) return (List<T>) list;
        for (int i = 0; i < array.size(); i++) {
            JSONObject o = array.getJSONObject(i);
            // Null entries are skipped, so the result can be shorter than the array.
            if (o == null) continue;
            String type = o.getString("_type");
            Class<?> c = TypeBeanRegister.instance().getType(type);
            // The type is kept even when unregistered; BeanAdapter then shows the item with the
            // defaultType view.
            list.add(new TypeBean(type, o.toJavaObject(c != null ? c : defaultClass)));
        }
        return (List<T>) list;
    }
}
