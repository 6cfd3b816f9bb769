/*
 * Holds one process-wide greenDAO session. init stores the application context and drops any open
 * database, and getDaoSession opens the file music_editor.db on first use and reuses that session
 * afterwards. Both methods lock the same instance, so a session is never built halfway through
 * init.
 */
package com.zalletia.musiceditor.db;

import android.content.Context;

import com.zalletia.musiceditor.greendao.DaoMaster;
import com.zalletia.musiceditor.greendao.DaoSession;

/**
 * 数据库助手：持有应用的 greenDAO 会话。AppApplication 在启动时调用 init，
 * 数据库在第一次 getDaoSession 时打开。
 */
public class DaoHelper {
    private static final String DB_NAME = "music_editor.db";

    /**
     * Volatile so the double-checked lock in instance never hands out a half-built object.
     */
    private static volatile DaoHelper singleton = null;

    private Context mContext;
    private UpdateDaoHelper mOpenHelper;
    private DaoSession mDaoSession;

    private DaoHelper() {
    }

    public static DaoHelper instance() {
        if (singleton == null) {
            synchronized (DaoHelper.class) {
                if (singleton == null) {
                    singleton = new DaoHelper();
                }
            }
        }
        return singleton;
    }

    /**
     * 保存应用上下文，数据库用它打开；每个应用进程启动时调用一次
     */
    public synchronized void init(Context context) {
        mContext = context.getApplicationContext();
        // Closing the old helper and clearing the session makes the next getDaoSession reopen the
        // database with the new context.
        if (mOpenHelper != null) {
            mOpenHelper.close();
        }
        mOpenHelper = null;
        mDaoSession = null;
    }

    public synchronized DaoSession getDaoSession() {
        if (mDaoSession == null) {
            if (mContext == null) {
                throw new IllegalStateException("DaoHelper.init 必须在 getDaoSession 之前调用!!!!");
            }
            mOpenHelper = new UpdateDaoHelper(mContext, DB_NAME);
            // getReadableDatabase 也设置 SQLite 的临时目录，它返回的就是可写的数据库
            DaoMaster daoMaster = new DaoMaster(mOpenHelper.getReadableDb());
            mDaoSession = daoMaster.newSession();
        }
        return mDaoSession;
    }
}
