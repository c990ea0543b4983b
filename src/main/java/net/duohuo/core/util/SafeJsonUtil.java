package net.duohuo.core.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** fastjson reads that never throw: a missing or malformed value gives "", 0, false or an empty object/array. */
public class SafeJsonUtil {
    public static String getString(JSONObject o, String key) {
        try {
            String s = o.getString(key);
            return s == null ? "" : s;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getInteger(JSONObject o, String key) {
        try {
            Integer i = o.getInteger(key);
            return i == null ? 0 : i;
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean getBoolean(JSONObject o, String key) {
        try {
            Boolean b = o.getBoolean(key);
            return b != null && b;
        } catch (Exception e) {
            return false;
        }
    }

    public static JSONObject getJSONObject(JSONObject o, String key) {
        try {
            JSONObject j = o.getJSONObject(key);
            return j == null ? new JSONObject() : j;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static JSONArray getJSONArray(JSONObject o, String key) {
        try {
            JSONArray a = o.getJSONArray(key);
            return a == null ? new JSONArray() : a;
        } catch (Exception e) {
            return new JSONArray();
        }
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
            List<T> l = a == null ? null : JSON.parseArray(a.toJSONString(), clazz);
            return l == null ? new ArrayList<T>() : l;
        } catch (Exception e) {
            return new ArrayList<T>();
        }
    }
}
