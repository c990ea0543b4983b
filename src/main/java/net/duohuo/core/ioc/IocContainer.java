/*
 * Keeps one lazily created instance per requested class in a process-wide singleton. get()
 * resolves an interface through the impls map, which maps IDialog to DialogImpl by default. It
 * builds the class with a Context constructor when one exists, or else with a no-arg constructor,
 * and caches the result under the requested key. Preference instances are reloaded from storage on
 * every get.
 */
package net.duohuo.core.ioc;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.core.dialog.DialogImpl;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.util.Preference;

/** One shared instance per class; interfaces map to their implementation; Preferences come (re)loaded from storage at each get. */
public class IocContainer {
    private static final IocContainer share = new IocContainer();
    private final Map<Class<?>, Object> instances = new HashMap<>();
    private final Map<Class<?>, Class<?>> impls = new HashMap<>();
    Application application;

    private IocContainer() {
        impls.put(IDialog.class, DialogImpl.class);
    }

    public static IocContainer getShare() {
        return share;
    }

    public void initApplication(Application application) {
        this.application = application;
    }

    public Application getApplicationContext() {
        if (application == null) {
            try {
                // Without initApplication, the application is looked up by reflection on
                // ActivityThread; any failure leaves it null.
                application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
            }
        }
        return application;
    }

    public <T> void bind(Class<T> type, Class<? extends T> impl) {
        impls.put(type, impl);
        // Dropping the cached instance makes the next get build the new implementation.
        instances.remove(type);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> clazz) {
        Object o = instances.get(clazz);
        if (o == null) {
            Class<?> impl = impls.containsKey(clazz) ? impls.get(clazz) : clazz;
            try {
                try {
                    // The public Context constructor is tried first and given the Application.
                    // Only its absence falls back to the declared no-arg constructor, which is
                    // made accessible so private constructors also work.
                    o = impl.getConstructor(Context.class).newInstance(getApplicationContext());
                } catch (NoSuchMethodException e) {
                    java.lang.reflect.Constructor<?> c = impl.getDeclaredConstructor();
                    c.setAccessible(true);
                    o = c.newInstance();
                }
            } catch (Exception e) {
                throw new RuntimeException("Ioc cannot create " + impl.getName(), e);
            }
            // Cached under the requested class, not under impl, so get(IDialog) and
            // get(DialogImpl) give separate instances.
            instances.put(clazz, o);
        }
        if (o instanceof Preference) ((Preference) o).load();
        return (T) o;
    }
}
