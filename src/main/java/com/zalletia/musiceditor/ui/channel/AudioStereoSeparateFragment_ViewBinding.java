/*
 * Adds the separate fragment's save click and toast string on top of the views bound by
 * BaseAudioStereoFragment_ViewBinding. The save button is kept in a field only so unbind can
 * remove its click listener.
 */
package com.zalletia.musiceditor.ui.channel;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;

public class AudioStereoSeparateFragment_ViewBinding extends BaseAudioStereoFragment_ViewBinding {
  private AudioStereoSeparateFragment target;

  private View view2131296314;

  @UiThread
  public AudioStereoSeparateFragment_ViewBinding(final AudioStereoSeparateFragment target,
      View source) {
    // The base binding runs first and binds the shared views.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSave'");
    view2131296314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSave();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Resolved once from the layout's context when binding.
    target.mToastAudioEmpty = res.getString(R.string.toast_audio_path_empty);
  }

  @Override
  public void unbind() {
    AudioStereoSeparateFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296314.setOnClickListener(null);
    view2131296314 = null;

    // The base binding clears the shared views after this class removes its listener.
    super.unbind();
  }
}
