/*
 * Holds one private preferences store for the whole process. init creates the holder, and
 * getInstance hands it out or throws if init has not run yet. putInt writes with commit, so each
 * call blocks until the value is on disk.
 */
package com.zalletia.musiceditor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的 SharedPreferences 助手，AppApplication 启动时调用 init
 */
public class FZSharedPreferencesHelper {
    private static final String SP_NAME = "fz_shared_preferences";

    /**
     * volatile makes an instance published by the synchronized init visible to getInstance callers
     * on other threads.
     */
    private static volatile FZSharedPreferencesHelper singleton = null;

    private final SharedPreferences mSharedPreferences;

    private FZSharedPreferencesHelper(Context context) {
        // The application context is used, so the holder never keeps a short-lived Activity alive.
        mSharedPreferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 绑定应用上下文，每个应用进程启动时调用一次
     */
    public static synchronized void init(Context context) {
        // Calling init again replaces the holder but opens the same store name, so values saved
        // earlier stay readable.
        singleton = new FZSharedPreferencesHelper(context);
    }

    public static FZSharedPreferencesHelper getInstance() {
        if (singleton == null) {
            throw new IllegalArgumentException("此方法必须在 init 方法之后调用!!!!");
        }
        return singleton;
    }

    /**
     * 未保存过的键返回 0
     */
    public int getInt(String key) {
        return mSharedPreferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).commit();
    }
}
