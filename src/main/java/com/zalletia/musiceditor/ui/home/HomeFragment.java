/*
 * Home screen that pages through five LocalFragment lists, one per SongContact type, under a tab
 * strip built from the home_titles string array. setUpViewComponent fills the ViewPager first,
 * then builds the MagicIndicator navigator and binds it to that pager, so tapping a title and
 * swiping keep the two in step. A broadcast with action "com.example.musiccutter.changeHomeIndex"
 * and an int extra "homeIndex" selects a page from elsewhere in the app. The receiver is
 * registered in onCreate and unregistered in onDestroy. The page uses no presenter.
 */
package com.zalletia.musiceditor.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindArray;
import butterknife.BindView;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BaseFragment;
import com.zalletia.musiceditor.base.BaseViewPagerFragment;
import com.zalletia.musiceditor.base.IBasePresenter;
import com.zalletia.musiceditor.base.adapter.BaseViewPagerAdapter;
import com.zalletia.musiceditor.ui.presenter.SongContact;
import com.zalletia.musiceditor.ui.repository.LocalFragment;
import com.zalletia.musiceditor.widget.DashLinePagerIndicator;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class HomeFragment extends BaseViewPagerFragment<IBasePresenter> {
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindArray(R.array.home_titles)
    String[] mHomeTitles;

    /**
     * Pages in tab order; the list is cleared before each rebuild so a recreated view does not
     * append a second set.
     */
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();

    @Override
    protected int getFragmentLayoutResourceId() {
        return R.layout.fragment_home;
    }

    /**
     * No presenter is used, so setPresenter below ignores its argument.
     */
    @Override
    protected IBasePresenter createdPresenter() {
        return null;
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpViewComponent();
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    private void setUpViewComponent() {
        setUpViewPager();
        setUpPagerIndicator();
    }

    private void setUpViewPager() {
        // The add order sets page indexes 0 to 4; tab pos shows mHomeTitles[pos] and selects page
        // pos, so the titles must follow this order.
        mFragments.clear();
        mFragments.add(LocalFragment.newInstance(SongContact.TYPE_LOCAL));
        mFragments.add(LocalFragment.newInstance(SongContact.TYPE_CUT));
        mFragments.add(LocalFragment.newInstance(SongContact.TYPE_COMPOSE));
        mFragments.add(LocalFragment.newInstance(SongContact.TYPE_CONVERT));
        mFragments.add(LocalFragment.newInstance(SongContact.TYPE_OTHER));
        // With five pages the limit is 4, so every page stays alive once created instead of being
        // rebuilt when it is swiped away from.
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);
        BaseViewPagerAdapter viewPagerAdapter = new BaseViewPagerAdapter(getChildFragmentManager(), mFragments, mHomeTitles);
        mViewPager.setAdapter(viewPagerAdapter);
    }

    private void setUpPagerIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the titles across the strip's width instead of letting the strip
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the title array, not mFragments.
                return mHomeTitles == null ? 0 : mHomeTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int pos) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.mp_list_text_hint));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.mp_list_text_titles));
                simplePagerTitleView.setText(mHomeTitles[pos]);
                simplePagerTitleView.setOnClickListener(v -> {
                    mViewPager.setCurrentItem(pos);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DashLinePagerIndicator indicator = new DashLinePagerIndicator(context);
                indicator.setLineHeight(4);
                // The indicator colour is fixed here rather than taken from the colour resources
                // used for the titles.
                indicator.setColors(Color.parseColor("#F57777"));
                indicator.setMode(DashLinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding after setNavigator lets page scrolls drive the indicator; title clicks go the
        // other way through setCurrentItem.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            // Registration depends on an attached activity here; onDestroy makes the same check
            // before unregistering.
            getActivity().registerReceiver(mReceiver, new IntentFilter("com.example.musiccutter.changeHomeIndex"));
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "com.example.musiccutter.changeHomeIndex".equalsIgnoreCase(intent.getAction())) {
                int homeIndex = intent.getIntExtra("homeIndex", -1);
                // -1 is the default for a missing extra and means "do nothing"; other values are
                // passed to the pager as given.
                // mViewPager is null if the broadcast arrives while the view is unbound.
                if (homeIndex != -1 && mViewPager != null) {
                    mViewPager.setCurrentItem(homeIndex);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            // Unregistering in onDestroy pairs with registering in onCreate, so the receiver stays
            // active while the view is destroyed and recreated.
            getActivity().unregisterReceiver(mReceiver);
        }
    }
}
