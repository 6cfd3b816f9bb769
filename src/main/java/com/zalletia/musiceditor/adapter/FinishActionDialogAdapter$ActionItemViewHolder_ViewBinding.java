/*
 * Connects a FinishActionDialogAdapter.ActionItemViewHolder to its row. The constructor finds the
 * icon and title views and sends debounced clicks on the action row to onItemsClick. It also loads
 * the item titles and the two ringtone result messages from resources. unbind clears the view
 * fields and listener and throws if called a second time.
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

public class FinishActionDialogAdapter$ActionItemViewHolder_ViewBinding implements Unbinder {
  private FinishActionDialogAdapter.ActionItemViewHolder target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View mLlAction;

  @UiThread
  public FinishActionDialogAdapter$ActionItemViewHolder_ViewBinding(
          final FinishActionDialogAdapter.ActionItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
    // The description names the handler method, so a missing ll_action view raises an error that
    // names onItemsClick.
    view = Utils.findRequiredView(source, R.id.ll_action, "method 'onItemsClick'");
    mLlAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemsClick();
      }
    });
    // Titles and both toast texts come from the row's context and are loaded once, when the holder
    // is bound.
    Resources res = source.getContext().getResources();
    target.mItems = res.getStringArray(R.array.finish_dialog_items);
    target.mSetRingSuccess = res.getString(R.string.set_ring_success);
    target.mSetRingFail = res.getString(R.string.set_ring_fail);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishActionDialogAdapter.ActionItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes the method single-use.
    this.target = null;

    target.mIvIcon = null;
    target.mTvTitle = null;

    mLlAction.setOnClickListener(null);
    mLlAction = null;
  }
}
