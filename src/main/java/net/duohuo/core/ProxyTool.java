/*
 * Finds and runs companion "$$Proxy" classes, which fill fields and attach or detach event
 * handling. There is one such class per class, and each is named after the class it serves.
 * proxyOf loads each companion once by reflection and caches it per class. When loading or
 * instantiating fails, it caches the do-nothing NONE proxy instead, so later calls skip the
 * lookup. The three public methods walk from the object's own class up through its superclasses,
 * stopping at Object or at the first class whose name starts with "android", so framework
 * superclasses are never probed. inject also first picks a Context for the target.
 */
package net.duohuo.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.ioc.Ioc;

/** Runs the checked-in {@code $$Proxy} class of an object (and of its superclasses), if it has one. */
public class ProxyTool {
    /**
     * Shared cache from class to its proxy or NONE; every access goes through the synchronized
     * proxyOf.
     */
    private static final Map<Class<?>, IProxy> proxies = new HashMap<>();
    private static final IProxy NONE = new IProxy<Object>() {
        public void inject(Context context, Object target) { }
        public void injectEvent(Object target) { }
        public void unInjectEvent(Object target) { }
    };

    @SuppressWarnings("unchecked")
    static synchronized IProxy proxyOf(Class<?> clazz) {
        IProxy proxy = proxies.get(clazz);
        if (proxy == null) {
            try {
                // The class's own loader is used so the companion is looked up beside the class it
                // serves; newInstance needs a public no-argument constructor, and any failure ends
                // in NONE.
                proxy = (IProxy) Class.forName(clazz.getName() + "$$Proxy", true, clazz.getClassLoader()).newInstance();
            } catch (Exception e) {
                proxy = NONE;
            }
            proxies.put(clazz, proxy);
        }
        return proxy;
    }

    /**
     * A fragment counts only while getActivity() is non-null; a detached fragment, or any other
     * object, falls through to the application context from Ioc.
     */
    static Context contextOf(Object target) {
        if (target instanceof Context) return (Context) target;
        if (target instanceof androidx.fragment.app.Fragment && ((androidx.fragment.app.Fragment) target).getActivity() != null) {
            return ((androidx.fragment.app.Fragment) target).getActivity();
        }
        if (target instanceof DataView) return ((DataView) target).getContext();
        if (target instanceof View) return ((View) target).getContext();
        return Ioc.getApplicationContext();
    }

    @SuppressWarnings("unchecked")
    public static void inject(Object target) {
        Context context = contextOf(target);
        // Most derived class first: for class Foo extending DataView, Foo$$Proxy runs, then
        // DataView$$Proxy, then the loop stops at Object.
        for (Class<?> c = target.getClass(); c != null && c != Object.class && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            proxyOf(c).inject(context, target);
        }
    }

    @SuppressWarnings("unchecked")
    public static void injectEvent(Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            proxyOf(c).injectEvent(target);
        }
    }

    @SuppressWarnings("unchecked")
    public static void unInjectEvent(Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            proxyOf(c).unInjectEvent(target);
        }
    }
}
