/*
 * Song picker for the tools: hosts SelectSongFragment, which puts the tapped Song under the extra
 * key "song", sets RESULT_OK and closes the screen. Leaving with Back gives RESULT_CANCELED.
 */
package com.zalletia.musiceditor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BaseToolbarActivity;
import com.zalletia.musiceditor.ui.repository.SelectSongFragment;
import com.umeng.analytics.MobclickAgent;

public class SelectSongActivity extends BaseToolbarActivity {

    /**
     * The caller gets the choice in its onActivityResult under requestCode.
     */
    public static void startSelectSongActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SelectSongActivity.class), requestCode);
    }

    /**
     * Started through the fragment, so the result comes back to the fragment's onActivityResult.
     */
    public static void startSelectSongActivityForResultByFragment(Activity activity, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(activity, SelectSongActivity.class), requestCode);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_select_song;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager has restored the list already.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_content, SelectSongFragment.newInstance())
                    .commit();
        }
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
