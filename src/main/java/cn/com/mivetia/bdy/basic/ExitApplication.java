/*
 * Keeps a process-wide list of open activities so the whole app can be closed at once. Screens
 * register through the lazily created singleton, and registering first drops entries that are
 * already finishing. exit finishes every entry not yet finishing and then empties the list.
 */
package cn.com.mivetia.bdy.basic;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的 Activity，退出应用时全部关闭
 */
public class ExitApplication {
    private static ExitApplication instance;
    private final List<Activity> activities = new LinkedList<>();

    private ExitApplication() {
    }

    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.removeIf(Activity::isFinishing);
        activities.add(activity);
    }

    public void exit() {
        for (Activity a : activities) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
        activities.clear();
    }
}
