/*
 * Builds the main screen: a toolbar with a drawer, a two-page view pager driven by a bottom
 * navigation bar, and a banner ad. onCreate sets the layout, looks up the drawer header entries by
 * hand, binds the annotated fields, wires the toolbar, navigation bar and pager, and counts
 * launches to decide whether to ask for a store rating. Each drawer header entry opens one editing
 * activity through onClick. The presenter clears cached files on request. On success the app
 * schedules its own relaunch and ends the process.
 */
package com.zalletia.musiceditor.ui;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalletia.musiceditor.AdsView;
import com.zalletia.musiceditor.MySpUtils;
import com.zalletia.musiceditor.OkDialogUtil;
import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.adapter.BottomMenuAdapter;
import com.zalletia.musiceditor.base.BaseFragment;
import com.zalletia.musiceditor.base.adapter.BaseViewPagerAdapter;
import com.zalletia.musiceditor.entity.Badge;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.ui.home.HomeFragment;
import com.zalletia.musiceditor.ui.home.SdCardFragment;
import com.zalletia.musiceditor.ui.presenter.HomeContact;
import com.zalletia.musiceditor.ui.presenter.HomePresenter;
import com.zalletia.musiceditor.utils.FZToastHelper;
import com.zalletia.musiceditor.widget.CustomViewPager;
import com.luseen.spacenavigation.SpaceItem;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.luseen.spacenavigation.SpaceOnClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity implements HomeContact.View, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    @BindArray(R.array.drawer_items)
    String[] mDrawerItems;
    @BindArray(R.array.home_bottom_titles)
    String[] mNavigationTitles;
    @BindView(R.id.toolbars)
    Toolbar mToolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.space_navigation_view)
    SpaceNavigationView mSpaceNavigationView;
    @BindView(R.id.view_pager)
    CustomViewPager mViewPager;
    /**
     * The plain fields below are filled by initView through findViewById. Several point at the
     * same views as the annotated fields, such as toolbars and mToolbar, or drawer_layout and
     * drawer.
     */
    private LinearLayout clip;
    private LinearLayout empty;
    private LinearLayout format;
    private LinearLayout mixing;
    private LinearLayout my;
    private NavigationView nav_view;
    private LinearLayout recording;
    private SpaceNavigationView space_navigation_view;
    private LinearLayout synthesis;
    private LinearLayout tone;
    private Toolbar toolbars;
    private LinearLayout upmessage;
    private LinearLayout video;
    private CustomViewPager view_pager;
    private LinearLayout vocaltrcat;
    /**
     * Holds the pager's pages in display order. Index i must match the i-th item added to the
     * navigation bar.
     */
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Assigned here and never reassigned, so the null check in onClick always passes.
     */
    private Song mSong = new Song();
    /**
     * Set only through setPresenter. onClearCache needs it set before the dialog's positive button
     * is pressed.
     */
    private HomePresenter mHomePresenter;
    @BindView(R.id.ll_ad)
    LinearLayout mLlAd;
    private DrawerLayout drawer_layout;
    private AlertDialog mRateDialog;

    public static void startHomeActivity(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // initView calls findViewById directly, so it needs the layout set on the previous line.
        // ButterKnife.bind then fills the annotated fields that setUpViewComponent uses.
        initView();
        ButterKnife.bind(this);
        setUpViewComponent();
        // Restores the selected navigation item from the state written in onSaveInstanceState. It
        // runs after setUpNavigationView has added the items.
        mSpaceNavigationView.initWithSaveInstanceState(savedInstanceState);
        AdsView.showBanner2(mLlAd, this);
        // Increments the stored launch counter. The prompt below appears only on the 3rd, 13th and
        // 23rd launch, and never once has_rate is true. Example: a stored 12 becomes 13, so the
        // dialog shows if the user has not agreed to rate yet.
        MySpUtils.saveInt(this, "launcher_count", MySpUtils.getInt(this, "launcher_count") + 1);
        if (MySpUtils.getInt(this, "launcher_count") == 3 || MySpUtils.getInt(this, "launcher_count") == 13 || MySpUtils.getInt(this, "launcher_count") == 23) {
            if (!MySpUtils.getBoolean(this, "has_rate", false)) {
                mRateDialog = new AlertDialog.Builder(this)
                        .setTitle("评价应用")
                        .setMessage("谢谢使用我们的应用，欢迎给我们一个评价")
                        .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stored before the store is opened, so the prompt does not return
                                // even when no app can open the link.
                                MySpUtils.saveBoolean(HomeActivity.this, "has_rate", true);
                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                    Toast.makeText(HomeActivity.this, "打开应用市场失败，请稍后重试，或者手动打开", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stored as false, so the prompt can appear again at the next
                                // threshold launch.
                                MySpUtils.saveBoolean(HomeActivity.this, "has_rate", false);
                                mRateDialog.dismiss();
                            }
                        })
                        .setCancelable(false).create();
                // The Handler is created on the main thread during onCreate, so the dialog is
                // shown there one second later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRateDialog.show();
                    }
                }, 1000);


            }
        }
    }

    private void setUpViewComponent() {
        setToolbar();
        setUpNavigationView();
        setUpViewPager();
        // The new presenter is not kept here; mHomePresenter is filled only when setPresenter is
        // called.
        new HomePresenter(this);
    }

    private void setToolbar() {
        setSupportActionBar(mToolbar);

        // The toggle ties the toolbar's drawer indicator to the drawer's open state. syncState
        // sets the indicator to match the current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Replaces the toggle's click handling, so a tap on the navigation icon always opens the
        // drawer from the left.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });
    }

    private void setUpViewPager() {
        // Cleared first, so calling this again does not add duplicate pages.
        mFragments.clear();
        mFragments.add(new HomeFragment());
        mFragments.add(new SdCardFragment());

        // The titles array comes from the binding, so ButterKnife.bind must already have run.
        BaseViewPagerAdapter viewPagerAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), mFragments, this.mNavigationTitles);
        mViewPager.setAdapter(viewPagerAdapter);
    }

    private void setUpNavigationView() {
        // The order of addition sets the indices passed to onItemClick: 0 for the first item and 1
        // for the second, matching the order of mFragments.
        mSpaceNavigationView.addSpaceItem(new SpaceItem("乐库", R.mipmap.home));
        mSpaceNavigationView.addSpaceItem(new SpaceItem("存储卡", R.mipmap.sd_card));

        mSpaceNavigationView.setActiveSpaceItemColor(getResources().getColor(R.color.centre_button_color));
        mSpaceNavigationView.setCentreButtonIconColorFilterEnabled(false);
        mSpaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                showBottomSheetView();
            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {
                // Example: tapping the second item passes index 1, which shows SdCardFragment.
                mViewPager.setCurrentItem(itemIndex);
            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {

            }
        });
    }

    private void showBottomSheetView() {
        View bottomSheet = LayoutInflater.from(this).inflate(R.layout.home_sheet, null);
        RecyclerView recyclerView = bottomSheet.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(new BottomMenuAdapter(this));
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(bottomSheet);
        dialog.show();
    }


    /**
     * Asks for confirmation before the presenter clears cache files. The result arrives through
     * showClearCacheSuccess or showClearCacheFail.
     */
    private void onClearCache() {
        new AlertDialog.Builder(this).setTitle(R.string.dialog_clear_title)
                .setMessage(R.string.dialog_clear_file_message)
                .setPositiveButton(R.string.confrim, (dialog, which) -> {
                    mHomePresenter.clearCacheFile();
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the navigation bar's selection so initWithSaveInstanceState can restore it after
        // the activity is recreated.
        mSpaceNavigationView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        new Badge().saveSpToFile();
    }

    @Override
    public void showClearCacheSuccess() {
        FZToastHelper.showToastMessage("缓存文件及应用文件清除成功");
        // The relaunch follows the success toast, so the app restarts after its files are cleared.
        appExit();
    }

    public void appExit() {
        Context context = getApplicationContext();
        Intent intent = getBaseContext().getPackageManager().
                getLaunchIntentForPackage(getBaseContext().getPackageName());
        // FLAG_ONE_SHOT lets the pending intent fire once. The alarm set 300 ms ahead starts the
        // launcher activity again after System.exit has ended the current process.
        PendingIntent restartIntent = PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 300, restartIntent);//重启应用
        System.exit(0);
    }

    @Override
    public void showClearCacheFail(String message) {
        FZToastHelper.showToastMessage(message);
    }

    @Override
    public void setPresenter(HomeContact.Presenter presenter) {
        mHomePresenter = (HomePresenter) presenter;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Closes the drawer whatever item was chosen; returning true marks the item as selected.
        drawer_layout.closeDrawer(GravityCompat.START);
        onClearCache();
        return true;
    }

    private void initView() {
        toolbars = findViewById(R.id.toolbars);
        view_pager = findViewById(R.id.view_pager);
        space_navigation_view = findViewById(R.id.space_navigation_view);
        nav_view = findViewById(R.id.nav_view);
        drawer_layout = findViewById(R.id.drawer_layout);
        // The menu entries are in the navigation view's first header, not in its menu, so they are
        // looked up through getHeaderView(0).
        View headerView = nav_view.getHeaderView(0);

        clip = headerView.findViewById(R.id.menu_clip);
        empty = headerView.findViewById(R.id.menu_empty);
        format = headerView.findViewById(R.id.menu_format);
        mixing = headerView.findViewById(R.id.menu_mixing);
        my = headerView.findViewById(R.id.menu_my);
        recording = headerView.findViewById(R.id.menu_recording);
        synthesis = headerView.findViewById(R.id.menu_synthesis);
        tone = headerView.findViewById(R.id.menu_tone);
        upmessage = headerView.findViewById(R.id.menu_upmessage);
        video = headerView.findViewById(R.id.menu_video);
        vocaltrcat = headerView.findViewById(R.id.menu_vocaltrcat);

        clip.setOnClickListener(this);
        empty.setOnClickListener(this);
        format.setOnClickListener(this);
        mixing.setOnClickListener(this);
        my.setOnClickListener(this);
        synthesis.setOnClickListener(this);
        recording.setOnClickListener(this);
        tone.setOnClickListener(this);
        upmessage.setOnClickListener(this);
        video.setOnClickListener(this);
        vocaltrcat.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (mSong != null) {
            // Each header entry id maps to exactly one activity; an id with no case does nothing.
            switch (view.getId()) {
                case R.id.menu_clip:
                    EditCutActivity.startEditCutActivity(this);
                    break;
                case R.id.menu_empty:
                    SpaceVoiceActivity.startSpaceVoiceActivity(this);
                    break;
                case R.id.menu_format:
                    ConvertFormatActivity.startConvertFormatActivity(this);
                    break;
                case R.id.menu_mixing:
                    MixingActivity.startMixingActivity(this);
                    break;
                case R.id.menu_my:
                    startActivity(new Intent(this, MyActivity.class));
                    break;
                case R.id.menu_recording:
                    RecordActivity.startRecordActivity(this);
                    break;
                case R.id.menu_synthesis:
                    ComposeActivity.startComposeActivity(this);
                    break;
                case R.id.menu_tone:
                    SpeedActivity.startSpeedActivity(this);
                    break;
                case R.id.menu_upmessage:
                    ChangeAudioInfoActivity.startChangeAudioInfoActivity(this);
                    break;
                case R.id.menu_video:
                    ExtractVideoVoiceActivity.startExtractVideoVoiceActivity(this);
                    break;
                case R.id.menu_vocaltrcat:
                    AudioChannelActivity.startAudioChannelActivity(this);
                    break;
            }
        }

    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // super.onKeyDown is not called for the back key, so the default back handling does not
        // finish the activity here. An open drawer is closed first; otherwise the exit dialog is
        // shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawers();
                return false;
            }
            OkDialogUtil.showExitDialog(this);

            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session follows the activity's foreground state and is paused again in
        // onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
