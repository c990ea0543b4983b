// Stand-in for XUI (com.xuexiang.xui): keeps the application context and the debug flag of the UI library.
package com.xuexiang.xui;

import android.app.Application;

public class XUI {
    private static Application context;
    private static boolean debug;

    public static void init(Application application) {
        context = application;
    }

    public static void debug(boolean isDebug) {
        debug = isDebug;
    }
}
