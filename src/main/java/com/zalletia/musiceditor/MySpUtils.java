/*
 * Reads and writes ints and booleans in one private preferences file named my_sp; every call
 * fetches that file through the application context, and each save commits at once.
 */
package com.zalletia.musiceditor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的 SharedPreferences 读写（启动次数、是否已评价等）
 */
public class MySpUtils {
    private static final String SP_NAME = "my_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveInt(Context context, String key, int value) {
        // commit writes synchronously on the calling thread, and its success result is dropped
        // here and in saveBoolean.
        getSp(context).edit().putInt(key, value).commit();
    }

    /**
     * 未保存过的键返回 0
     */
    public static int getInt(Context context, String key) {
        return getSp(context).getInt(key, 0);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }
}
