/*
 * Starts the app process. It stores the Application as a static context and installs CrashHandler
 * as the default handler for uncaught exceptions. It then sets up the preference, database, audio
 * and local-song helpers, each given this Application. checkFileDirectory runs
 * FZFileHelper.isFolderExists on each working directory, root first, and ignores every result.
 */
package com.zalletia.musiceditor.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.zalletia.musiceditor.db.DaoHelper;
import com.zalletia.musiceditor.helper.AudioHelper;
import com.zalletia.musiceditor.helper.LocalSongsHelper;
import com.zalletia.musiceditor.utils.CrashHandler;
import com.zalletia.musiceditor.utils.FZFileHelper;
import com.zalletia.musiceditor.utils.FZSharedPreferencesHelper;

/**
 * 应用入口：保存应用上下文，登记崩溃日志，准备偏好设置、数据库和音频、本地歌曲助手
 */
public class AppApplication extends Application {

    /**
     * Lint is silenced because the stored context is the Application itself, which lives as long
     * as the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getContext returns non-null from here on, including during the helper
        // setup below.
        sContext = this;
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        FZSharedPreferencesHelper.init(this);
        DaoHelper.instance().init(this);
        AudioHelper.create(this);
        LocalSongsHelper.create(this);
    }

    /**
     * 检查所有工作目录，缺少的目录会被创建
     */
    public void checkFileDirectory() {
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_ROOT_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_TEMP_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_CUT_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_COMPOSE_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_MIXING_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_STEREO_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_RECORD_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_FORMAT_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_SPEED_VOLUME_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_VIDEO_DIRECTORY);
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_SPACE_DIRECTORY);
    }
}
