/*
 * Connects EditCutActivity to its layout. The constructor looks up each required view by id, casts
 * it to the field's type and assigns it. It also attaches debounced click listeners that call the
 * activity's handler methods, and loads string resources into the activity's string fields. Views
 * that got a listener are kept in this object's own fields so unbind can detach them. unbind
 * reverses all of this and may run only once per binding.
 */
package com.zalletia.musiceditor.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BaseToolbarActivity_ViewBinding;
import com.zalletia.musiceditor.widget.ChangeTimerView;

public class EditCutActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; a null value marks a binding that has already
   * been cleared.
   */
  private EditCutActivity target;

  /**
   * Kept only so unbind can remove the title's click listener. The view fields below serve the
   * same purpose for play, save, volume minus, volume plus and reset, in that order.
   */
  private View view2131296672;

  private View view2131296422;

  private View view2131296314;

  private View view2131296425;

  private View view2131296424;

  private View view2131296312;

  @UiThread
  public EditCutActivity_ViewBinding(EditCutActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditCutActivity_ViewBinding(final EditCutActivity target, View source) {
    // The superclass binding runs first, with the same target and root.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_song_title, "field 'mTvSongTitle' and method 'selectSongFile'");
    target.mTvSongTitle = Utils.castView(view, R.id.tv_song_title, "field 'mTvSongTitle'", AppCompatTextView.class);
    view2131296672 = view;
    // A title click opens the song picker through selectSongFile.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSongFile();
      }
    });
    target.mTvSelectProgress = Utils.findRequiredViewAsType(source, R.id.tv_select_progress, "field 'mTvSelectProgress'", AppCompatTextView.class);
    target.mCtvCutStart = Utils.findRequiredViewAsType(source, R.id.ctv_cut_start, "field 'mCtvCutStart'", ChangeTimerView.class);
    target.mCtvCutEnd = Utils.findRequiredViewAsType(source, R.id.ctv_cut_end, "field 'mCtvCutEnd'", ChangeTimerView.class);
    target.mCtvFadeIn = Utils.findRequiredViewAsType(source, R.id.ctv_fade_in, "field 'mCtvFadeIn'", ChangeTimerView.class);
    target.mCtvFadeOut = Utils.findRequiredViewAsType(source, R.id.ctv_fade_out, "field 'mCtvFadeOut'", ChangeTimerView.class);
    target.mSbVolume = Utils.findRequiredViewAsType(source, R.id.sb_volume, "field 'mSbVolume'", AppCompatSeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'togglePlay'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", AppCompatImageView.class);
    view2131296422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePlay();
      }
    });
    target.mFlWaveform = Utils.findRequiredViewAsType(source, R.id.fl_waveform, "field 'mFlWaveform'", FrameLayout.class);
    // Save's listener. Debouncing filters rapid repeat taps, in addition to the activity disabling
    // the button while a cut runs.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onSave'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", AppCompatButton.class);
    view2131296314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    target.mRgMode = Utils.findRequiredViewAsType(source, R.id.rg_mode, "field 'mRgMode'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_volume_sub, "field 'mIvVolumeSub' and method 'subVolume'");
    target.mIvVolumeSub = Utils.castView(view, R.id.iv_volume_sub, "field 'mIvVolumeSub'", AppCompatImageView.class);
    view2131296425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subVolume();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_volume_add, "field 'mIvVolumeAdd' and method 'addVolume'");
    target.mIvVolumeAdd = Utils.castView(view, R.id.iv_volume_add, "field 'mIvVolumeAdd'", AppCompatImageView.class);
    view2131296424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addVolume();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'mBtnReset' and method 'onReset'");
    target.mBtnReset = Utils.castView(view, R.id.btn_reset, "field 'mBtnReset'", AppCompatButton.class);
    view2131296312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReset();
      }
    });
    target.mLlFast = Utils.findRequiredViewAsType(source, R.id.ll_fast, "field 'mLlFast'", LinearLayout.class);
    // seek_text is the label the volume buttons write percentages into.
    target.seek_text = Utils.findRequiredViewAsType(source, R.id.seek_bartv, "field 'seek_text'", TextView.class);

    // Strings are read through the source view's context, so they follow that context's
    // configuration, such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mFormatCutTotalDuration = res.getString(R.string.format_cut_total_duration);
    target.mFormatPlayDuration = res.getString(R.string.format_play_duration);
    target.mToastAudioEmpty = res.getString(R.string.toast_audio_path_empty);
    target.mToastCutDurationZero = res.getString(R.string.toast_audio_cut_duration_zero);
  }

  @Override
  public void unbind() {
    EditCutActivity target = this.target;
    // A second unbind fails fast with IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the layout.
    target.mTvSongTitle = null;
    target.mTvSelectProgress = null;
    target.mCtvCutStart = null;
    target.mCtvCutEnd = null;
    target.mCtvFadeIn = null;
    target.mCtvFadeOut = null;
    target.mSbVolume = null;
    target.mIvPlay = null;
    target.mFlWaveform = null;
    target.mBtnSave = null;
    target.mRgMode = null;
    target.mIvVolumeSub = null;
    target.mIvVolumeAdd = null;
    target.mBtnReset = null;
    target.mLlFast = null;
    target.seek_text=null;

    // Listeners are removed before the view references are dropped, so the views stop holding
    // listener objects that reference the activity.
    view2131296672.setOnClickListener(null);
    view2131296672 = null;
    view2131296422.setOnClickListener(null);
    view2131296422 = null;
    view2131296314.setOnClickListener(null);
    view2131296314 = null;
    view2131296425.setOnClickListener(null);
    view2131296425 = null;
    view2131296424.setOnClickListener(null);
    view2131296424 = null;
    view2131296312.setOnClickListener(null);
    view2131296312 = null;

    // The superclass unbind runs last, after this class has cleared its own fields.
    super.unbind();
  }
}
