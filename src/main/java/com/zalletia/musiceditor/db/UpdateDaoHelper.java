/*
 * Opens the greenDAO database with upgrade and downgrade both reduced to logging, so version
 * changes leave the existing tables as they are. On the first successful getReadableDatabase call
 * in a process, it points SQLite's temporary files at a folder in the app cache. clearAllTables
 * and createAllTables let callers drop and then rebuild the schema by hand, in that order.
 */
package com.zalletia.musiceditor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalletia.musiceditor.greendao.DaoMaster;

import java.io.File;

import org.greenrobot.greendao.database.Database;

public class UpdateDaoHelper extends DaoMaster.DevOpenHelper {

    private static final String TAG = "UpdateDaoHelper";

    /**
     * Kept to locate the cache directory in getReadableDatabase.
     */
    private Context mContext;

    public UpdateDaoHelper(Context context, String name) {
        super(context, name);
        this.mContext = context;
    }

    public UpdateDaoHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        this.mContext = context;
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e(TAG, "onDowngrade --> 数据库版本降级操作 oldVersion = " + oldVersion + " newVersion = " + newVersion);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.e(TAG, "onUpgrade --> 数据库版本升级操作 oldVersion = " + oldVersion + " newVersion = " + newVersion);
    }

    private static boolean mainTmpDirSet = false;
    @Override
    public SQLiteDatabase getReadableDatabase() {
        if (!mainTmpDirSet) {
            try {
                // SQLite temp files go under the app cache directory; mkdirs makes the missing
                // parents and returns false when the directory already exists, which is not
                // treated as an error.
                String mainDir = mContext.getCacheDir().getAbsolutePath() + "/databases/main";
                File file = new File(mainDir);
                boolean rs = file.mkdirs();
                Log.d(TAG, "缓存文件创建结果 --> rs = " + rs);
                super.getReadableDatabase().execSQL("PRAGMA temp_store_directory = '" + mainDir + "'");
                mainTmpDirSet = true;
                Log.d(TAG, "数据库设置缓存目录成功 --> " + mainDir);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "数据库设置缓存目录失败 --> " + e.getMessage());
            }
            return super.getReadableDatabase();
        }
        return super.getReadableDatabase();
    }

    public void clearAllTables() {
        Log.e(TAG, "clearAllTables --> 数据库清除所有表结构");
        // The true flag makes the drop use IF EXISTS, and in createAllTables the create use IF NOT
        // EXISTS, so neither call fails when repeated.
        DaoMaster.dropAllTables(getWritableDb(), true);
    }

    public void createAllTables() {
        Log.e(TAG, "createAllTables --> 数据库重新创建表结构");
        DaoMaster.createAllTables(getWritableDb(), true);
    }
}
