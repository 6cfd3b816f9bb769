/*
 * Binds ComposeActivity's own views, its save click and two toast strings, on top of what the base
 * toolbar binding sets up. The constructor calls super first so the base fields are bound before
 * these. Then it looks up each view by id under the root and keeps the save button so its listener
 * can be removed later. unbind clears this class's fields and listener first, then calls
 * super.unbind, so the base teardown happens last.
 */
package com.zalletia.musiceditor.ui;

import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BaseToolbarActivity_ViewBinding;
import com.zalletia.musiceditor.widget.SongAuditionView;

public class ComposeActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private ComposeActivity target;

  private View view2131296314;

  @UiThread
  public ComposeActivity_ViewBinding(ComposeActivity target) {
    // The decor view is only a usable root after the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComposeActivity_ViewBinding(final ComposeActivity target, View source) {
    // The base toolbar views are bound before this subclass's views.
    super(target, source);

    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRbStable = Utils.findRequiredViewAsType(source, R.id.rb_stable, "field 'mRbStable'", RadioButton.class);
    target.mRbLossLess = Utils.findRequiredViewAsType(source, R.id.rb_loss_less, "field 'mRbLossLess'", RadioButton.class);
    // The save button fills the mBtnSave field and also holds the listener that calls onSave.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onSave'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", AppCompatButton.class);
    view2131296314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    target.mTvSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_song_title, "field 'mTvSongTitle'", AppCompatTextView.class);
    target.mSongAuditionView = Utils.findRequiredViewAsType(source, R.id.song_audition_view, "field 'mSongAuditionView'", SongAuditionView.class);

    // Both toast strings are read once, from the root view's context.
    Resources res = source.getContext().getResources();
    target.mToastComposeFilesEmpty = res.getString(R.string.toast_compose_file_empty);
    target.mToastComposeFilesLimitOne = res.getString(R.string.toast_compose_file_limit_one);
  }

  @Override
  public void unbind() {
    ComposeActivity target = this.target;
    // A second unbind throws here, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRbStable = null;
    target.mRbLossLess = null;
    target.mBtnSave = null;
    target.mTvSongTitle = null;
    target.mSongAuditionView = null;

    view2131296314.setOnClickListener(null);
    view2131296314 = null;

    // super.unbind runs last so the base class releases its bindings after this class's fields are
    // null.
    super.unbind();
  }
}
