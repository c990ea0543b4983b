/*
 * Maps scheme names to activity or fragment class names and builds intents that open them. The
 * static tables are filled when the class loads and can be extended or overridden with
 * registerActivity and registerFragment. Class names are resolved with Class.forName only when an
 * intent is needed, so a name whose class is not in the build yields null. intent() prefers an
 * activity; for a fragment name it opens FRAGMENT_HOST with the fragment's class name in the
 * "fragment" extra. Builder collects string extras and copies them into the resolved intent when
 * go() or goForResult() runs.
 */
package net.duohuo.core.build;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.core.util.LogUtil;

/**
 * Generated-style table of the scheme names (@SchemeName activities, @FragmentSchemeName fragments) and typed
 * builders to open them: UrlSchemeProxy.simple_edit(ctx).title("..").goForResult(code). Extras go by their names.
 */
public class UrlSchemeProxy {
    /** Looked up by name at run time: a screen that is not built is simply not found. */
    public static final String M = "net.duohuo.magappx.", APP = "cn.com.mivetia.bdy.basic.";
    /** The activity shown for a fragment scheme; it reads the extras FRAGMENT (class name) and the arguments. */
    public static final String FRAGMENT_HOST = M + "main.FragmentDisplayActivity";
    /**
     * Extra key under which the fragment's class name is passed to FRAGMENT_HOST.
     */
    public static final String FRAGMENT = "fragment";
    /**
     * Scheme name to fully qualified class name; registering a name again replaces its entry.
     */
    static final Map<String, String> activities = new HashMap<>();
    static final Map<String, String> fragments = new HashMap<>();

    static {
        activities.put("comment", M + "common.activity.CommentActivity");
        activities.put("simple_edit", M + "common.activity.SimpleEditActivity");
        activities.put("image_zoom", M + "common.activity.ImageZoomActivity");
        activities.put("mySubscribe", M + "sva.MySubscribeActivity");
        activities.put("login", APP + "activity.LoginActivity");
        activities.put("mediaCenter", M + "sva.MediaSelfActivity");
        fragments.put("cityChannel", M + "sva.CityChannelFragment");
        fragments.put("politicalInfor", M + "sva.PoliticsInforFragment");
        fragments.put("cityFixedChannel", M + "sva.fragment.CityFixedChannelFragment");
        fragments.put("television", M + "sva.fragment.WatchTVFragment");
        fragments.put("localMedia", M + "sva.fragment.LocalMediaFirstFragment");
        fragments.put("mediaTreeList", M + "sva.fragment.MediaOtherFragment");
        fragments.put("newspaper", M + "sva.fragment.ReadNewspaperFragment");
        fragments.put("weMedia", M + "sva.fragment.IndexMediaFragment");
        fragments.put("audiovisual", M + "sva.fragment.MultiMediaFragment");
        fragments.put("mediaList", M + "sva.fragment.IndexMediaInfoFragment");
        fragments.put("broadcast", M + "sva.fragment.ListenRadioFragment");
    }

    public static void registerActivity(String name, String className) {
        activities.put(name, className);
    }

    public static void registerFragment(String name, String className) {
        fragments.put(name, className);
    }

    /**
     * Returns null both for a null name and for a class that cannot be found.
     */
    static Class<?> load(String className) {
        try {
            return className == null ? null : Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Class<?> activityClass(String name) {
        return load(activities.get(name));
    }

    public static Class<?> fragmentClass(String name) {
        return load(fragments.get(name));
    }

    /** The intent opening a scheme name (activity, or fragment in its host), null if the name is unknown. */
    public static Intent intent(Context context, String name) {
        // An activity entry wins when the same name is in both tables.
        Class<?> a = activityClass(name);
        if (a != null) return new Intent(context, a);
        Class<?> f = fragmentClass(name);
        // The host is resolved on each call; if its class is absent, every fragment scheme yields
        // null.
        Class<?> host = load(FRAGMENT_HOST);
        if (f == null || host == null) return null;
        return new Intent(context, host).putExtra(FRAGMENT, f.getName());
    }

    /**
     * B is the builder's own type, so put() returns the subclass and chains such as
     * simple_edit(ctx).title(t).url(u) keep their typed methods.
     */
    public static class Builder<B extends Builder> {
        final Context context;
        final String name;
        /**
         * Serves only as a holder for extras; intent() copies them onto the resolved intent with
         * putExtras.
         */
        final Intent extras = new Intent();

        public Builder(Context context, String name) {
            this.context = context;
            this.name = name;
        }

        @SuppressWarnings("unchecked")
        public B put(String key, String value) {
            extras.putExtra(key, value);
            return (B) this;
        }

        public Intent intent() {
            Intent i = UrlSchemeProxy.intent(context, name);
            // Extras are copied after the fragment extra has been set, so a caller extra with the
            // key "fragment" would replace that class name.
            if (i != null) i.putExtras(extras);
            return i;
        }

        public boolean go() {
            Intent i = intent();
            if (i == null) {
                LogUtil.e("UrlSchemeProxy", "no screen for scheme " + name);
                return false;
            }
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return true;
        }

        public boolean goForResult(int requestCode) {
            Intent i = intent();
            // An unknown name, or a context that is not an Activity, falls back to go(); a
            // fallback start delivers no result, and for an unknown name go() logs and returns
            // false.
            if (i == null || !(context instanceof Activity)) return go();
            ((Activity) context).startActivityForResult(i, requestCode);
            return true;
        }
    }

    /**
     * The constructor is package-private, so instances come from simple_edit(); each setter stores
     * one string extra under its own key.
     */
    public static class SimpleEdit extends Builder<SimpleEdit> {
        SimpleEdit(Context c) { super(c, "simple_edit"); }
        public SimpleEdit url(String v) { return put("url", v); }
        public SimpleEdit contentKey(String v) { return put("contentKey", v); }
        public SimpleEdit title(String v) { return put("title", v); }
        public SimpleEdit commonJsonStr(String v) { return put("commonJsonStr", v); }
        public SimpleEdit content(String v) { return put("content", v); }
    }

    public static class ImageZoom extends Builder<ImageZoom> {
        ImageZoom(Context c) { super(c, "image_zoom"); }
        public ImageZoom file(String v) { return put("file", v); }
        public ImageZoom topath(String v) { return put("topath", v); }
        public ImageZoom compress(String v) { return put("compress", v); }
    }

    public static class ShowView extends Builder<ShowView> {
        ShowView(Context c) { super(c, "showView"); }
        public ShowView id(String v) { return put("id", v); }
    }

    /**
     * A plain Builder for screens without typed extras; put() on it returns Builder.
     */
    public static Builder login(Context context) {
        return new Builder(context, "login");
    }

    public static Builder mediaCenter(Context context) {
        return new Builder(context, "mediaCenter");
    }

    public static SimpleEdit simple_edit(Context context) {
        return new SimpleEdit(context);
    }

    public static ImageZoom image_zoom(Context context) {
        return new ImageZoom(context);
    }

    public static ShowView showView(Context context) {
        return new ShowView(context);
    }
}
