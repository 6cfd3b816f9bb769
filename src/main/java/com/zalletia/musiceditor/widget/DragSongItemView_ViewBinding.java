/*
 * Extends SongItemView's binding. The super constructor binds the inherited views first, then the
 * delete button is looked up and stored in the target. unbind clears its own field before passing
 * on to super.unbind.
 */
package com.zalletia.musiceditor.widget;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;

/**
 * Binds the delete button of DragSongItemView on top of what SongItemView's binding binds.
 */
public class DragSongItemView_ViewBinding extends SongItemView_ViewBinding {
  /**
   * Kept under the subclass type so the delete field can be cleared. Setting it to null also makes
   * a second unbind throw here.
   */
  private DragSongItemView target;

  @UiThread
  public DragSongItemView_ViewBinding(DragSongItemView target) {
    this(target, target);
  }

  @UiThread
  public DragSongItemView_ViewBinding(DragSongItemView target, View source) {
    super(target, source);

    this.target = target;

    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    DragSongItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvDelete = null;

    super.unbind();
  }
}
