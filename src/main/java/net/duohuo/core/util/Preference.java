/*
 * Persists the public, non-static, non-final fields of a subclass in a SharedPreferences file
 * named after the subclass's full class name. Strings, booleans, ints, longs and floats map to the
 * matching typed entries. Any other type is stored as a JSON string and parsed back with the
 * field's generic type. load() overwrites only fields whose key exists, so absent keys keep their
 * initializer values.
 */
package net.duohuo.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.duohuo.core.ioc.Ioc;

/** Its subclasses' public fields are kept in SharedPreferences named after the class: load() reads them, commit() writes them. */
public class Preference {

    SharedPreferences prefs() {
        return Ioc.getApplicationContext().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
    }

    boolean stored(Field f) {
        int m = f.getModifiers();
        return Modifier.isPublic(m) && !Modifier.isStatic(m) && !Modifier.isFinal(m);
    }

    public void load() {
        SharedPreferences sp = prefs();
        for (Field f : getClass().getFields()) {
            if (!stored(f) || !sp.contains(f.getName())) continue;
            String k = f.getName();
            Class<?> t = f.getType();
            try {
                // An entry stored with another type makes the getter throw ClassCastException; the
                // error is logged and the field keeps its current value.
                if (t == String.class) f.set(this, sp.getString(k, null));
                else if (t == boolean.class || t == Boolean.class) f.set(this, sp.getBoolean(k, false));
                else if (t == int.class || t == Integer.class) f.set(this, sp.getInt(k, 0));
                else if (t == long.class || t == Long.class) f.set(this, sp.getLong(k, 0));
                else if (t == float.class || t == Float.class) f.set(this, sp.getFloat(k, 0));
                else f.set(this, JSON.parseObject(sp.getString(k, null), f.getGenericType()));
            } catch (Exception e) {
                LogUtil.e("Preference", k + ": " + e);
            }
        }
    }

    public void commit() {
        SharedPreferences.Editor e = prefs().edit();
        for (Field f : getClass().getFields()) {
            if (!stored(f)) continue;
            String k = f.getName();
            try {
                Object v = f.get(this);
                // A null value removes the key, so the next load leaves the field at its
                // initializer value.
                if (v == null) e.remove(k);
                else if (v instanceof String) e.putString(k, (String) v);
                else if (v instanceof Boolean) e.putBoolean(k, (Boolean) v);
                else if (v instanceof Integer) e.putInt(k, (Integer) v);
                else if (v instanceof Long) e.putLong(k, (Long) v);
                else if (v instanceof Float) e.putFloat(k, (Float) v);
                else e.putString(k, JSON.toJSONString(v));
            } catch (IllegalAccessException ex) {
                LogUtil.e("Preference", k + ": " + ex);
            }
        }
        // commit writes synchronously on the calling thread, unlike apply.
        e.commit();
    }

    /** Puts every stored field back to the value a new instance has, and writes that. */
    public void clear() {
        try {
            // newInstance needs an accessible no-arg constructor. If it fails, the fields keep
            // their values, but the stored file is still emptied below.
            Object fresh = getClass().newInstance();
            for (Field f : getClass().getFields()) {
                if (stored(f)) f.set(this, f.get(fresh));
            }
        } catch (Exception ex) {
            LogUtil.e("Preference", "clear: " + ex);
        }
        prefs().edit().clear().commit();
    }
}
