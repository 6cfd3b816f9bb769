/*
 * Swaps the channels of one selected audio file through the presenter and writes the result as a
 * new wav file. The selected path, the player helper and the save button come from
 * BaseAudioStereoFragment; this class adds the save check, the output name and the presenter
 * callbacks. Saving disables the button until the presenter calls the success or fail callback.
 */
package com.zalletia.musiceditor.ui.channel;

import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.BindString;
import butterknife.OnClick;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.ui.presenter.AudioStereoContact;
import com.zalletia.musiceditor.ui.presenter.StereoExchangePresenter;
import com.zalletia.musiceditor.utils.FZFileHelper;
import com.zalletia.musiceditor.utils.FZSharedPreferencesHelper;
import com.zalletia.musiceditor.utils.FZToastHelper;

public class AudioStereoExchangeFragment extends
    BaseAudioStereoFragment<AudioStereoContact.StereoExchangePresenter>
    implements AudioStereoContact.StereoExchangeView {

  @BindString(R.string.toast_audio_path_empty)
  String mToastAudioEmpty;

  /**
   * With a null song no arguments are set.
   */
  public static AudioStereoExchangeFragment newInstance(Song song) {
    AudioStereoExchangeFragment fragment = new AudioStereoExchangeFragment();
    if (song != null) {
      Bundle bundle = new Bundle();
      bundle.putParcelable("song", song);
      fragment.setArguments(bundle);
    }
    return fragment;
  }

  @Override protected AudioStereoContact.StereoExchangePresenter createdPresenter() {
    return new StereoExchangePresenter(this);
  }

  /**
   * A missing file shows a toast and returns before the button is touched; otherwise preview
   * pauses and the button stays disabled until a callback re-enables it.
   */
  @OnClick(R.id.btn_save) public void onSave() {
    if (!FZFileHelper.isFileExists(mAudioPath)) {
      // 录音路径为空
      FZToastHelper.showToastMessage(mToastAudioEmpty);
      return;
    }
    if (mAudioPlayerHelper != null) {
      mAudioPlayerHelper.pauseAudio();
    }

    mBtnSave.setEnabled(false);
    mPresenter.stereoExchangeVoice(mAudioPath, getVoicePath());
  }

  /**
   * Increments the shared "stereo_badge_count" and stores it at once. Example: a stored 2 with
   * getFileName returning "a" gives 3 saved and APP_STEREO_DIRECTORY + "a3_exchange.wav".
   */
  @NonNull private String getVoicePath() {
    int badgeCount = FZSharedPreferencesHelper.getInstance()
        .getInt("stereo_badge_count");
    badgeCount++;
    String fileName = FZFileHelper.getFileName(mAudioPath) + badgeCount;
    FZSharedPreferencesHelper.getInstance()
        .putInt("stereo_badge_count", badgeCount);
    return AppDirectoryConstant.APP_STEREO_DIRECTORY
        + fileName
        + "_exchange.wav";
  }

  @Override public void showStereoExchangeVoiceSuccess(String successData) {
    mBtnSave.setEnabled(true);
  }

  /**
   * Re-enables saving and shows the presenter's failure text.
   */
  @Override public void showStereoExchangeVoiceFail(String failData) {
    mBtnSave.setEnabled(true);
    FZToastHelper.showToastMessage(failData);
  }
}
