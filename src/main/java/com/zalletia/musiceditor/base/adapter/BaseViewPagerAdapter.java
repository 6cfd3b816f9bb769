/*
 * Serves a fixed list of fragments to a view pager, with each page's title taken by position from
 * a parallel array.
 */
package com.zalletia.musiceditor.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalletia.musiceditor.base.BaseFragment;

import java.util.List;

/**
 * Pages of a view pager with their titles; page i shows titles[i].
 */
public class BaseViewPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mFragments;
    private String[] mTitles;

    public BaseViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing array, or one shorter than the page list, gives a null title; with three pages
        // and two titles, page 2 has none.
        return mTitles != null && position < mTitles.length ? mTitles[position] : null;
    }
}
