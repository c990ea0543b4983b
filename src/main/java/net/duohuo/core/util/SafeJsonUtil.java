/*
 * Reads values out of fastjson trees by dotted path and converts them. Every exception is caught
 * so callers get a default instead. value() walks the path one step at a time, and the typed
 * getters convert its result through fastjson's TypeUtils.
 */
package net.duohuo.core.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * fastjson reads that never throw: a missing or malformed value gives "", 0, false or an empty object/array.
 * A key may be a path ("user.name"); on a JSONArray a key is an index ("0").
 */
public class SafeJsonUtil {
    static Object value(Object o, String path) {
        // Each step descends into an object by key or into an array by index. A step that meets
        // any other value, null included, ends the walk with null. For example, "list.0.name" on
        // {"list":[{"name":"a"}]} gives "a". A non-numeric or out-of-range index throws, which the
        // callers catch.
        for (String k : path.split("\\.")) {
            if (o instanceof JSONObject) o = ((JSONObject) o).get(k);
            else if (o instanceof JSONArray) o = ((JSONArray) o).get(Integer.parseInt(k));
            else return null;
        }
        return o;
    }

    public static String getString(Object o, String key) {
        try {
            Object v = value(o, key);
            // For a nested object or array, toString gives its JSON text.
            return v == null ? "" : v.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getInteger(Object o, String key) {
        try {
            // castToInt accepts numbers and numeric strings, so "12" gives 12; non-numeric text
            // throws and gives 0.
            Integer i = com.alibaba.fastjson.util.TypeUtils.castToInt(value(o, key));
            return i == null ? 0 : i;
        } catch (Exception e) {
            return 0;
        }
    }

    /** A number given as text, def when it is none. */
    public static int getInteger(String s, int def) {
        try {
            // Surrounding spaces are trimmed; a null string throws inside the try and returns def.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean getBoolean(Object o, String key) {
        try {
            Boolean b = com.alibaba.fastjson.util.TypeUtils.castToBoolean(value(o, key));
            // Numbers and strings such as "true" or "1" convert; a missing value gives null and so
            // false.
            return b != null && b;
        } catch (Exception e) {
            return false;
        }
    }

    public static JSONObject getJSONObject(Object o, String key) {
        Object v = null;
        try {
            v = value(o, key);
        } catch (Exception ignored) {
        }
        return v instanceof JSONObject ? (JSONObject) v : new JSONObject();
    }

    public static JSONArray getJSONArray(Object o, String key) {
        Object v = null;
        try {
            v = value(o, key);
        } catch (Exception ignored) {
        }
        return v instanceof JSONArray ? (JSONArray) v : new JSONArray();
    }

    public static JSONObject getJSONObjectFromArray(JSONArray a, int i) {
        try {
            JSONObject j = a.getJSONObject(i);
            return j == null ? new JSONObject() : j;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static <T> List<T> parseList(JSONArray a, Class<T> clazz) {
        try {
            // The array is serialised and parsed again into beans of clazz; a null array or a
            // failed parse gives an empty list.
            List<T> l = a == null ? null : JSON.parseArray(a.toJSONString(), clazz);
            return l == null ? new ArrayList<T>() : l;
        } catch (Exception e) {
            return new ArrayList<T>();
        }
    }
}
