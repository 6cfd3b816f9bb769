/*
 * Binds HomeFragment's indicator and pager by id, loads its title array from resources, and clears
 * the view bindings on unbind.
 */
package com.zalletia.musiceditor.ui.home;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);

        Context context = source.getContext();
        // The titles come from the source view's context and are read once per binding.
        target.mHomeTitles = context.getResources().getStringArray(R.array.home_titles);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the two views are cleared; mHomeTitles keeps its array after unbind, so the
        // navigator's getCount still sees the titles.
        target.mMagicIndicator = null;
        target.mViewPager = null;
    }
}
