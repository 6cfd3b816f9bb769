/*
 * Connects a MoreActionDialogAdapter.ActionItemViewHolder to its inflated row. The constructor
 * fills the icon and title fields, sends clicks on the row container to onItemsClick, and copies
 * the dialog item labels and ringtone result messages from resources. unbind later detaches the
 * views and the click listener, and it may be called only once.
 */
package com.zalletia.musiceditor.adapter;

import android.content.Context;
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

public class MoreActionDialogAdapter$ActionItemViewHolder_ViewBinding implements Unbinder {
  private MoreActionDialogAdapter.ActionItemViewHolder target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View mLlAction;

  @UiThread
  public MoreActionDialogAdapter$ActionItemViewHolder_ViewBinding(
      final MoreActionDialogAdapter.ActionItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
    // The description string is used only in the error raised when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.ll_action, "method 'onItemsClick'");
    mLlAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemsClick();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mItems = res.getStringArray(R.array.dialog_items);
    target.mSetRingSuccess = res.getString(R.string.set_ring_success);
    target.mSetRingFail = res.getString(R.string.set_ring_fail);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreActionDialogAdapter.ActionItemViewHolder target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvTitle = null;

    mLlAction.setOnClickListener(null);
    mLlAction = null;
  }
}
