/*
 * Connects a FormatAdapter.FormatItemViewHolder to its row. One title view serves as the holder's
 * text field and as the debounced click target that calls onSelectItem. The focus and normal text
 * colors are resolved from resources into int fields. unbind clears the view and its listener
 * once.
 */
package com.zalletia.musiceditor.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;

public class FormatAdapter$FormatItemViewHolder_ViewBinding implements Unbinder {
  private FormatAdapter.FormatItemViewHolder target;

  private View mTvTitleView;

  @UiThread
  public FormatAdapter$FormatItemViewHolder_ViewBinding(
          final FormatAdapter.FormatItemViewHolder target, View source) {
    this.target = target;

    View view;
    // The same view fills mTvTitle and takes the click, so one lookup serves both and the error
    // text names both.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onSelectItem'");
    // castView checks the found view is an AppCompatTextView and fails with the field name if not.
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
    mTvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectItem();
      }
    });
    Context context = source.getContext();
    // Colors are resolved through ContextCompat once, when the holder is bound, then reused on
    // every bind.
    target.mFocusColor = ContextCompat.getColor(context, R.color.mp_btn_red_normal);
    target.mNormalColor = ContextCompat.getColor(context, R.color.mp_divider);
  }

  @Override
  @CallSuper
  public void unbind() {
    FormatAdapter.FormatItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;

    // Removing the listener stops a later tap from reaching a holder whose fields are cleared.
    mTvTitleView.setOnClickListener(null);
    mTvTitleView = null;
  }
}
