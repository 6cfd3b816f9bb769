/*
 * The constructor finds the fragment's list and refresh views in the inflated layout and stores
 * them in its fields. unbind clears those fields and drops the target, so one binding object can
 * be unbound only once.
 */
package com.zalletia.musiceditor.ui.repository;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;
import com.kodmap.library.kmrecyclerviewstickyheader.KmRecyclerView;

/**
 * Butter Knife binding for BaseSongFragment; LocalFragment and SelectSongFragment have no fields
 * of their own, so ButterKnife.bind reaches this binding for them too.
 */
public class BaseSongFragment_ViewBinding implements Unbinder {
  private BaseSongFragment target;

  @UiThread
  public BaseSongFragment_ViewBinding(BaseSongFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, and names the field in the
    // message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", KmRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSongFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
