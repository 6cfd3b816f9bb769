/*
 * Connects a BottomMenuAdapter.ActionItemViewHolder to its inflated row. The constructor looks up
 * the icon and title views and loads the bottom_items string array into the holder. It also puts a
 * debounced click listener on the action row that calls onItemsClick. unbind clears the view
 * fields and the listener, and works only once.
 */
package com.zalletia.musiceditor.adapter;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;

public class BottomMenuAdapter$ActionItemViewHolder_ViewBinding implements Unbinder {
  private BottomMenuAdapter.ActionItemViewHolder target;

  /**
   * Holds the ll_action view only so unbind can remove its listener; the holder itself never
   * stores this view.
   */
  private View mLlAction;

  @UiThread
  public BottomMenuAdapter$ActionItemViewHolder_ViewBinding(
          final BottomMenuAdapter.ActionItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_action, "method 'onItemsClick'");
    mLlAction = view;
    // A debounced listener ignores rapid repeat taps, so one tap starts at most one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemsClick();
      }
    });
    Resources res = source.getContext().getResources();
    // The array is read once per holder, from the row's context, when the holder is bound.
    target.mItems = res.getStringArray(R.array.bottom_items);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomMenuAdapter.ActionItemViewHolder target = this.target;
    // Nulling target before clearing the fields makes a second unbind call throw instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvTitle = null;

    mLlAction.setOnClickListener(null);
    mLlAction = null;
  }
}
