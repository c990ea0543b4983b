/*
 * Static shortcuts to the shared IocContainer. The Context overload ignores its context argument
 * and returns the same instance as get(clazz).
 */
package net.duohuo.core.ioc;

import android.app.Application;
import android.content.Context;

public class Ioc {
    public static <T> T get(Class<T> clazz) {
        return IocContainer.getShare().get(clazz);
    }

    public static <T> T get(Context context, Class<T> clazz) {
        return IocContainer.getShare().get(clazz);
    }

    public static Application getApplicationContext() {
        return IocContainer.getShare().getApplicationContext();
    }

    public static void initApplication(Application application) {
        IocContainer.getShare().initApplication(application);
    }
}
