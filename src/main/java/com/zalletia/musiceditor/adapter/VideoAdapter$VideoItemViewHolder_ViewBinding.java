/*
 * Connects a VideoAdapter.VideoItemViewHolder to its row view. It fills the title, size, duration,
 * format, letter and thumbnail fields and sends clicks on the row container, through a debouncing
 * listener, to onItemsClick; unbind reverses this once.
 */
package com.zalletia.musiceditor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;

public class VideoAdapter$VideoItemViewHolder_ViewBinding implements Unbinder {
  private VideoAdapter.VideoItemViewHolder target;

  /**
   * Held only so that unbind can remove the listener set on it.
   */
  private View mLlAction;

  @UiThread
  public VideoAdapter$VideoItemViewHolder_ViewBinding(
      final VideoAdapter.VideoItemViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is missing or the view is not of the given class, and
    // the error names the field.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", AppCompatTextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", AppCompatTextView.class);
    target.mTvFormat = Utils.findRequiredViewAsType(source, R.id.tv_format, "field 'mTvFormat'", AppCompatTextView.class);
    target.mLetter = Utils.findRequiredViewAsType(source, R.id.tv_letter, "field 'mLetter'", TextView.class);
    target.mVideoImg = Utils.findRequiredViewAsType(source, R.id.tv_videoImg, "field 'mVideoImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_action, "method 'onItemsClick'");
    mLlAction = view;
    // DebouncingOnClickListener drops clicks that follow another too quickly, so a double tap
    // calls onItemsClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoAdapter.VideoItemViewHolder target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvSize = null;
    target.mTvDuration = null;
    target.mTvFormat = null;
    target.mLetter = null;
    target.mVideoImg = null;

    mLlAction.setOnClickListener(null);
    mLlAction = null;
  }
}
