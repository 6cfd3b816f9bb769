/*
 * Hosts three channel pages (separate, compose and exchange) in a pager that cannot be swiped,
 * with a tab strip above it. An optional Song arrives in the intent extra "song", is stored by
 * getArgumentsForActivityIntent, and is passed unchanged to each page's newInstance. onCreate
 * builds the pager first and then the tab strip, which is bound to that pager so tabs and pages
 * stay in step. Tab titles come from one string array resource that both the pager adapter and the
 * tab navigator read by index. Resume and pause are forwarded to the analytics agent.
 */
package com.zalletia.musiceditor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindArray;
import butterknife.BindView;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BaseFragment;
import com.zalletia.musiceditor.base.BaseToolbarPresenterActivity;
import com.zalletia.musiceditor.base.IBasePresenter;
import com.zalletia.musiceditor.base.adapter.BaseViewPagerAdapter;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.ui.channel.AudioStereoComposeFragment;
import com.zalletia.musiceditor.ui.channel.AudioStereoExchangeFragment;
import com.zalletia.musiceditor.ui.channel.AudioStereoSeparateFragment;
import com.zalletia.musiceditor.widget.CustomViewPager;
import com.zalletia.musiceditor.widget.DashLinePagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 简介:声道
 * 功能描述:分离声道、合成声道、交换声道
 **/

public class AudioChannelActivity extends BaseToolbarPresenterActivity {

    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    CustomViewPager mViewPager;
    @BindArray(R.array.audio_channel_titles)
    String[] mAudioChannelTitles;
    /**
     * Pages in tab order: index 0 separate, 1 compose, 2 exchange.
     */
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Song handed to every page; stays null when the activity is started without a "song" extra.
     */
    private Song mSong;

    /**
     * 启动AudioChannelActivity的方法
     *
     * @param context
     */
    public static void startAudioChannelActivity(Context context) {
        // Without a song, every page is created with a null Song.
        Intent intent = new Intent(context, AudioChannelActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动AudioChannelActivity,带参数Song对象
     *
     * @param context
     */
    public static void startAudioChannelActivity(Context context, Song song) {
        Intent intent = new Intent(context, AudioChannelActivity.class);
        // The key "song" must match the one read back in getArgumentsForActivityIntent.
        intent.putExtra("song", song);
        context.startActivity(intent);
    }

    @Override
    protected void getArgumentsForActivityIntent(Intent intent) {
        // Only overwrites mSong when the extra exists, so a start without a song leaves it null.
        if (intent.hasExtra("song")) {
            mSong = intent.getParcelableExtra("song");
        }
    }


    @Override
    protected IBasePresenter createdPresenter() {
        // This screen has no presenter of its own, and setPresenter ignores what it receives.
        return null;
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup uses the bound views and mSong, so it has to run after super.onCreate.
        setUpViewComponent();
    }


    private void setUpViewComponent() {
        // The pager must exist before the indicator, because setUpPagerIndicator binds the
        // indicator to it.
        setUpViewPager();
        setUpPagerIndicator();
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_audio_channel;
    }


    /**
     * 配置ViewPager
     */
    private void setUpViewPager() {
        // Clearing first means a repeated setup replaces the three pages instead of appending
        // three more.
        mFragments.clear();
        mFragments.add(AudioStereoSeparateFragment.newInstance(mSong));
        mFragments.add(AudioStereoComposeFragment.newInstance(mSong));
        mFragments.add(AudioStereoExchangeFragment.newInstance(mSong));
        // The adapter pairs page i with title i, so the titles array needs at least three entries.
        BaseViewPagerAdapter pagerAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(),
                mFragments, mAudioChannelTitles);
        mViewPager.setAdapter(pagerAdapter);
        // Swiping is off, so the tab click listeners are the only way to change pages.
        mViewPager.setScrollable(false);
    }


    /**
     * 配置PagerIndicator
     */
    private void setUpPagerIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs across the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the titles array: three titles give three tabs, and a null
                // array gives none.
                return mAudioChannelTitles == null ? 0 : mAudioChannelTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.mp_list_text_hint));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.mp_list_text_title));
                colorTransitionPagerTitleView.setText(mAudioChannelTitles[index]);
                // A tap on tab 2 calls setCurrentItem(2) and shows the exchange page.
                colorTransitionPagerTitleView.setOnClickListener((v) -> mViewPager.setCurrentItem(index));
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DashLinePagerIndicator dashLinePagerIndicator = new DashLinePagerIndicator(context);
                dashLinePagerIndicator.setLineHeight(4.0F);
                // Wrap-content mode makes the 4-unit-high line as wide as the selected title.
                dashLinePagerIndicator.setMode(DashLinePagerIndicator.MODE_WRAP_CONTENT);
                return dashLinePagerIndicator;
            }

        });

        mMagicIndicator.setNavigator(commonNavigator);
        // Binding lets page changes move the indicator line and recolour the titles.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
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
