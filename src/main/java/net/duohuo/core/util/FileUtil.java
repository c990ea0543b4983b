/*
 * Returns app storage folders from the application context, creating them first. mkdirs does
 * nothing when a folder already exists, and its result is not checked.
 */
package net.duohuo.core.util;

import java.io.File;

import net.duohuo.core.ioc.Ioc;

public class FileUtil {
    public static File getCacheDir() {
        File dir = Ioc.getApplicationContext().getCacheDir();
        dir.mkdirs();
        return dir;
    }

    /** A named folder in the app's files. */
    public static File getDir(String name) {
        File dir = new File(Ioc.getApplicationContext().getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }
}
