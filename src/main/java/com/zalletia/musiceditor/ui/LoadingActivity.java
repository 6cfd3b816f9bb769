/*
 * Shows the loading layout, asks at once for audio recording and external storage access, and then
 * either prepares the app and moves on to HomeActivity or sends the user to this app's system
 * details page. When access is granted, it runs the directory check first, then restores the badge
 * counts from their JSON file into SharedPreferences, and only then starts the home screen. In
 * both cases the activity finishes itself, so it never stays on the back stack. MobclickAgent is
 * told of each resume and pause.
 */
package com.zalletia.musiceditor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.entity.Badge;
import com.zalletia.musiceditor.utils.FZFileHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 启动等待界面
 */

public class LoadingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions.request emits one boolean that is true only when all three permissions are
        // granted, so a single refusal takes the settings branch.
        rxPermissions.request("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .subscribe(granted -> {
                    if (granted) {
                        checkFileDirectory();
                        readFileToSp();
                        HomeActivity.startHomeActivity(this);
                    } else {
                        /* 用户拒绝权限，打开应用设置 */
                        startSetting();
                    }
                    // Runs after either branch, so a user who refuses must come back from the
                    // settings page and launch the app again.
                    finish();
                });
    }

    /**
     * 从文件读取角标计数并写回SharedPreferences
     */
    private void readFileToSp() {
        // Nothing happens when the badge file is absent, for example on a first launch, and the
        // stored preference values stay as they are.
        if (FZFileHelper.isFileExists(AppDirectoryConstant.APP_BADGE_COUNT_FILE)) {
            File file = new File(AppDirectoryConstant.APP_BADGE_COUNT_FILE);
            String json = FZFileHelper.readFileToString(file);
            Badge badge = Badge.fromJson(json);
            badge.updateJsonToSp();
        }
    }

    private void startSetting() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package scheme with this app's package name makes the system open the details page
        // of this app in particular.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    private void checkFileDirectory() {
        // Runs the folder check for every working directory before HomeActivity starts and before
        // any file in them is read.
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

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
