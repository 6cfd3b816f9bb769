/*
 * Adds the exchange fragment's save click and toast string on top of the views bound by
 * BaseAudioStereoFragment_ViewBinding. The save button is only found here to attach the click, not
 * stored in a fragment field.
 */
package com.zalletia.musiceditor.ui.channel;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;

public class AudioStereoExchangeFragment_ViewBinding extends BaseAudioStereoFragment_ViewBinding {
  private AudioStereoExchangeFragment target;

  private View view2131296314;

  @UiThread public AudioStereoExchangeFragment_ViewBinding(final AudioStereoExchangeFragment target,
      View source) {
    // The base binding runs first and binds the shared views before this class adds its own.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSave'");
    view2131296314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSave();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mToastAudioEmpty = res.getString(R.string.toast_audio_path_empty);
  }

  /**
   * Removes this class's click listener, then lets the base binding clear the shared views.
   */
  @Override public void unbind() {
    AudioStereoExchangeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296314.setOnClickListener(null);
    view2131296314 = null;

    super.unbind();
  }
}
