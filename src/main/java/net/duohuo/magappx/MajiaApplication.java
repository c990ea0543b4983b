package net.duohuo.magappx;

import android.app.Application;
import android.graphics.Typeface;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.LogUtil;

/** The magappx part of the one Application (com.fennotix.app.MyApplication calls init): framework context and the app font. */
public class MajiaApplication {
    /** The app's own font (assets/fonts/syst.ttf), null when the app has none. */
    public static Typeface typeface;

    public static void init(Application application) {
        Ioc.initApplication(application);
        try {
            typeface = Typeface.createFromAsset(application.getAssets(), "fonts/syst.ttf");
        } catch (Exception e) {
            typeface = null;
            LogUtil.i("MajiaApplication", "no app font: " + e.getMessage());
        }
    }
}
