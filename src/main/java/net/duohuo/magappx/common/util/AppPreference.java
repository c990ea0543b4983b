package net.duohuo.magappx.common.util;

import net.duohuo.core.util.Preference;

public class AppPreference extends Preference {
    /** true: texts use the app's own font (MajiaApplication.typeface); false: the system font. */
    public boolean isSelectDefault = true;
}
