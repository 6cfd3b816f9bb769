/*
 * Binds HomeActivity's toolbar, drawer, navigation bar, pager and ad container to its annotated
 * fields by id, and loads its two string arrays from resources. Each required lookup fails when
 * its id is missing from the view tree, so the layout must be set first. unbind nulls the view
 * fields and may be called only once.
 */
package com.zalletia.musiceditor.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.widget.CustomViewPager;
import com.luseen.spacenavigation.SpaceNavigationView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbars, "field 'mToolbar'", Toolbar.class);
    target.mSpaceNavigationView = Utils.findRequiredViewAsType(source, R.id.space_navigation_view, "field 'mSpaceNavigationView'", SpaceNavigationView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.mLlAd = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'mLlAd'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", CustomViewPager.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // The arrays are read through the source view's context, so they follow that context's current
    // configuration.
    target.mDrawerItems = res.getStringArray(R.array.drawer_items);
    target.mNavigationTitles = res.getStringArray(R.array.home_bottom_titles);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // Throws on a second call, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSpaceNavigationView = null;
    target.drawer = null;
    target.mLlAd = null;
    target.mViewPager = null;
  }
}
