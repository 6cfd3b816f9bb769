/*
 * Binds ExtractVideoVoiceActivity's views, save-button click handler and toast string to its
 * annotated fields, after the superclass binding has run. Each required lookup fails when its id
 * is missing from the view tree, so the layout must be set before construction. unbind nulls the
 * view fields, removes the save button's listener and may be called only once.
 */
package com.zalletia.musiceditor.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BaseToolbarActivity_ViewBinding;
import com.zalletia.musiceditor.widget.SongAuditionView;

public class ExtractVideoVoiceActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private ExtractVideoVoiceActivity target;

  private View btnExtractSaveView;

  @UiThread
  public ExtractVideoVoiceActivity_ViewBinding(ExtractVideoVoiceActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExtractVideoVoiceActivity_ViewBinding(final ExtractVideoVoiceActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_song_title, "field 'mTvSongTitle'", AppCompatTextView.class);
    target.mIcVideoThumb = Utils.findRequiredViewAsType(source, R.id.ic_video_thumb, "field 'mIcVideoThumb'", AppCompatImageView.class);
    target.mSongAuditionView = Utils.findRequiredViewAsType(source, R.id.song_audition_view, "field 'mSongAuditionView'", SongAuditionView.class);
    view = Utils.findRequiredView(source, R.id.btn_extract_save, "field 'mBtnExtractSave' and method 'extractVideoVoice'");
    target.mBtnExtractSave = Utils.castView(view, R.id.btn_extract_save, "field 'mBtnExtractSave'", AppCompatButton.class);
    btnExtractSaveView = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled on the main thread, so a quick double tap calls extractVideoVoice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.extractVideoVoice();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.mToastVideoEmpty = res.getString(R.string.toast_video_path_empty);
  }

  @Override
  public void unbind() {
    ExtractVideoVoiceActivity target = this.target;
    // Throws on a second call, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSongTitle = null;
    target.mIcVideoThumb = null;
    target.mSongAuditionView = null;
    target.mBtnExtractSave = null;

    // The button is kept in its own field so its listener can still be removed after the target's
    // fields are nulled.
    btnExtractSaveView.setOnClickListener(null);
    btnExtractSaveView = null;

    super.unbind();
  }
}
