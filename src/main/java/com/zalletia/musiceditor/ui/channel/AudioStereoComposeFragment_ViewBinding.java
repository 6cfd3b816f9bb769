/*
 * Binds the compose fragment's views, its save click and its toast string, and undoes the view and
 * click bindings in unbind. Each required view is looked up in the inflated layout and assigned to
 * the matching field. The save button is kept in a field so its click listener can be removed
 * later.
 */
package com.zalletia.musiceditor.ui.channel;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.widget.DragSongItemView;

public class AudioStereoComposeFragment_ViewBinding implements Unbinder {
  private AudioStereoComposeFragment target;

  /**
   * Holds the save button so unbind can remove its listener.
   */
  private View view2131296314;

  @UiThread public AudioStereoComposeFragment_ViewBinding(final AudioStereoComposeFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming this field and method if the layout has no
    // such view.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onSave'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", AppCompatButton.class);
    view2131296314 = view;
    // Butter Knife's debouncing listener drops repeat clicks that arrive too close together before
    // they reach onSave.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSave();
      }
    });
    target.mTvLeftSongTitle =
        Utils.findRequiredViewAsType(source, R.id.tv_left_song, "field 'mTvLeftSongTitle'",
            AppCompatTextView.class);
    target.mLeftSongItemView =
        Utils.findRequiredViewAsType(source, R.id.left_song_item_view, "field 'mLeftSongItemView'",
            DragSongItemView.class);
    target.mTvRightSongTitle =
        Utils.findRequiredViewAsType(source, R.id.tv_right_song, "field 'mTvRightSongTitle'",
            AppCompatTextView.class);
    target.mRightSongItemView =
        Utils.findRequiredViewAsType(source, R.id.right_song_item_view, "field 'mRightSongItemView'",
            DragSongItemView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // Resolved once from the layout's context, not looked up again later.
    target.mToastAudioEmpty = res.getString(R.string.toast_audio_path_empty);
  }

  @CallSuper @Override public void unbind() {
    AudioStereoComposeFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is why the fragment's callbacks check its views for null.
    target.mBtnSave = null;
    target.mTvLeftSongTitle = null;
    target.mLeftSongItemView = null;
    target.mTvRightSongTitle = null;
    target.mRightSongItemView = null;

    view2131296314.setOnClickListener(null);
    view2131296314 = null;
  }
}
