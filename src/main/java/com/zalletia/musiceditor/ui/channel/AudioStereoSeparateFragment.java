/*
 * Splits one selected audio file into a left and a right output file through the presenter. The
 * selected path, the player helper and the save button come from BaseAudioStereoFragment. The
 * output number is read twice before the presenter runs, and the advanced counter is stored only
 * when the presenter reports success.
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
import com.zalletia.musiceditor.ui.presenter.StereoSeparatePresenter;
import com.zalletia.musiceditor.utils.FZFileHelper;
import com.zalletia.musiceditor.utils.FZSharedPreferencesHelper;
import com.zalletia.musiceditor.utils.FZToastHelper;

public class AudioStereoSeparateFragment extends
    BaseAudioStereoFragment<AudioStereoContact.StereoSeparatePresenter>
    implements AudioStereoContact.StereoSeparateView {

  /**
   * Count computed by the most recent getVoicePath call, written to preferences only in the
   * success callback.
   */
  private int mBadgeCount;
  @BindString(R.string.toast_audio_path_empty)
  String mToastAudioEmpty;

  public static AudioStereoSeparateFragment newInstance(Song song) {
    AudioStereoSeparateFragment fragment = new AudioStereoSeparateFragment();
    if (song != null) {
      Bundle bundle = new Bundle();
      bundle.putParcelable("song", song);
      fragment.setArguments(bundle);
    }
    return fragment;
  }

  @Override protected void onLazyLoad() {

  }

  @Override protected AudioStereoContact.StereoSeparatePresenter createdPresenter() {
    return new StereoSeparatePresenter(this);
  }

  /**
   * Both output paths are built before the presenter call, from the same stored count.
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
    mPresenter.stereoSeparateVoice(mAudioPath, getVoicePath(true), getVoicePath(false));
  }

  /**
   * Does not write the counter, so both calls in onSave yield the same number. Example: stored 7,
   * source "x.mp3" with getFileName returning "x" gives "x8_left.mp3" and "x8_right.mp3", keeping
   * the text from the last "." of the source path.
   */
  @NonNull private String getVoicePath(boolean isLeft) {
    mBadgeCount = FZSharedPreferencesHelper.getInstance()
        .getInt("stereo_badge_count");
    mBadgeCount++;
    String fileName = FZFileHelper.getFileName(mAudioPath) + mBadgeCount;
    return AppDirectoryConstant.APP_STEREO_DIRECTORY
        + fileName
        + (isLeft ? "_left" : "_right")
        + mAudioPath.substring(mAudioPath.lastIndexOf("."));
  }

  @Override public void showStereoSeparateVoiceSuccess(String leftVoiceSuccessData,
      String rightVoiceSuccessData) {
    // The counter only advances here, so after a failed split the next save reuses the same
    // number.
    FZSharedPreferencesHelper.getInstance()
        .putInt("stereo_badge_count", mBadgeCount);
    mBtnSave.setEnabled(true);
  }

  /**
   * Failure leaves the stored counter unchanged.
   */
  @Override public void showStereoSeparateVoiceFail(String failData) {
    mBtnSave.setEnabled(true);
    FZToastHelper.showToastMessage(failData);
  }
}
