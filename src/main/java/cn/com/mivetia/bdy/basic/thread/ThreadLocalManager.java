/*
 * Keeps one Activity per thread in a static ThreadLocal: set stores it for the calling thread, get
 * returns it and remove clears it.
 */
package cn.com.mivetia.bdy.basic.thread;

import android.app.Activity;

public class ThreadLocalManager {
    private static ThreadLocal<Activity> mThreadLocal = new ThreadLocal<>();
    public static Activity get(){
        return mThreadLocal.get();
    }
    public static void set(Activity activity){
        mThreadLocal.set(activity);
    }
    public static void remove(){
        mThreadLocal.remove();
    }
}
