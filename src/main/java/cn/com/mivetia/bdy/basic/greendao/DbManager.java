/*
 * Lazily opens one greenDAO session on the basic.db file and hands that same session to every
 * caller. A new helper, database and session are created only on the first call or when a
 * different application context arrives. Callers share the session and its identity caches.
 */
package cn.com.mivetia.bdy.basic.greendao;

import android.content.Context;

import cn.com.mivetia.bdy.basic.greendao.dao.DaoMaster;
import cn.com.mivetia.bdy.basic.greendao.dao.DaoSession;

/**
 * greenDAO 数据库管理：单个数据库，单个会话
 */
public class DbManager {
    public static final String DB_NAME = "basic.db";

    private static volatile DaoSession daoSession;
    private static Context appContext;

    private DbManager() {
    }

    public static DaoSession getDaoSession(Context context) {
        // Comparing application contexts rather than the caller's own context means Activities,
        // Services and others all map to the same session without it keeping a reference to an
        // Activity.
        Context app = context.getApplicationContext();
        // Double-checked locking: the volatile field lets this unlocked check see a fully built
        // session, and the repeated check inside the lock stops two threads from both opening the
        // database.
        if (daoSession == null || appContext != app) {
            synchronized (DbManager.class) {
                if (daoSession == null || appContext != app) {
                    DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(app, DB_NAME);
                    daoSession = new DaoMaster(helper.getWritableDb()).newSession();
                    appContext = app;
                }
            }
        }
        return daoSession;
    }
}
