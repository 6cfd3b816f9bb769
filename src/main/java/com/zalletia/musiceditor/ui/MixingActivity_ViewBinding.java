/*
 * Connects MixingActivity to its layout. The constructor looks up the list, the title text and the
 * save button by id and stores them in the activity's fields. It routes save clicks through a
 * debouncing listener to onSaveMixing and loads the two toast strings from resources. The
 * one-argument constructor uses the window's decor view as the source. unbind clears the fields
 * and the button listener, and it may run only once, because a second call throws
 * IllegalStateException.
 */
package com.zalletia.musiceditor.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BaseToolbarActivity_ViewBinding;

public class MixingActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private MixingActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same button that received it.
   */
  private View viewSaveButton;

  @UiThread
  public MixingActivity_ViewBinding(MixingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MixingActivity_ViewBinding(final MixingActivity target, View source) {
    // The base toolbar binding runs first here and last in unbind, so its views are bound before
    // this class's views and released after them.
    super(target, source);

    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_song_title, "field 'mTvSongTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onSaveMixing'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", AppCompatButton.class);
    viewSaveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveMixing();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.mToastMixingFilesEmpty = res.getString(R.string.toast_mixing_file_empty);
    target.mToastMixingFilesLimitOne = res.getString(R.string.toast_mixing_file_limit_one);
  }

  @Override
  public void unbind() {
    MixingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvSongTitle = null;
    target.mBtnSave = null;

    viewSaveButton.setOnClickListener(null);
    viewSaveButton = null;

    super.unbind();
  }
}
