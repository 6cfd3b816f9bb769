/*
 * Lets the user pick a left and a right song, preview either one through a single shared
 * AudioPlayerHelper, and ask the presenter to merge both into a new wav file. newInstance stores
 * an optional song in the arguments, onCreate reads it back, and onViewCreated builds the player
 * and shows that song on the left side. Two flags hold the shared state: isPlayLeftSong sends
 * player callbacks to the item view that started playback, and isChooseLeft records which side the
 * song picker was opened for. Saving disables the button until the presenter calls the success or
 * fail callback.
 */
package com.zalletia.musiceditor.ui.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.base.BaseViewPagerFragment;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.helper.AudioPlayerHelper;
import com.zalletia.musiceditor.ui.SelectSongActivity;
import com.zalletia.musiceditor.ui.presenter.AudioStereoContact;
import com.zalletia.musiceditor.ui.presenter.StereoComposePresenter;
import com.zalletia.musiceditor.utils.FZFileHelper;
import com.zalletia.musiceditor.utils.FZSharedPreferencesHelper;
import com.zalletia.musiceditor.utils.FZToastHelper;
import com.zalletia.musiceditor.utils.FZUtils;
import com.zalletia.musiceditor.widget.DragSongItemView;
import com.zalletia.musiceditor.widget.SongItemView;

public class AudioStereoComposeFragment extends
    BaseViewPagerFragment<AudioStereoContact.StereoComposePresenter> implements
    AudioStereoContact.StereoComposeView {
  @BindView(R.id.btn_save)
  AppCompatButton mBtnSave;
  @BindString(R.string.toast_audio_path_empty)
  String mToastAudioEmpty;
  @BindView(R.id.tv_left_song)
  AppCompatTextView mTvLeftSongTitle;
  @BindView(R.id.left_song_item_view)
  DragSongItemView mLeftSongItemView;
  @BindView(R.id.tv_right_song)
  AppCompatTextView mTvRightSongTitle;
  @BindView(R.id.right_song_item_view)
  DragSongItemView mRightSongItemView;

  /**
   * Paths of the chosen files: null until a song is bound, and an empty string after its delete
   * icon is clicked; onSave needs both to name existing files.
   */
  private String mLeftAudioPath;
  private String mRightAudioPath;

  /**
   * Set by a title click just before the picker opens and read in onActivityResult; both sides use
   * request code 1, so this flag alone tells them apart.
   */
  private boolean isChooseLeft;
  private AudioPlayerHelper mAudioPlayerHelper;
  /**
   * Set by the play listeners before playAudio, so the player's callbacks for the new track reach
   * the view that asked for it.
   */
  private boolean isPlayLeftSong = false;

  /**
   * Every callback is routed by isPlayLeftSong; the null checks cover views cleared by the
   * binding's unbind while the player can still report.
   */
  private AudioPlayerHelper.ProgressListener progressListener =
      new AudioPlayerHelper.ProgressListener() {
        @Override public void onPrepared(int duration) {
          if (isPlayLeftSong) {
            if (mLeftSongItemView != null) {
              mLeftSongItemView.setDurationMax(duration);
            }
          } else {
            if (mRightSongItemView != null) {
              mRightSongItemView.setDurationMax(duration);
            }
          }
        }

        @Override public void onProgress(int progress) {
          if (isPlayLeftSong) {
            if (mLeftSongItemView != null) {
              mLeftSongItemView.updateDurationDisplay(progress);
            }
          } else {
            if (mRightSongItemView != null) {
              mRightSongItemView.updateDurationDisplay(progress);
            }
          }
        }

        @Override public void onFinished() {
          if (isPlayLeftSong) {
            if (mLeftSongItemView != null) {
              mLeftSongItemView.onStop();
            }
          } else {
            if (mRightSongItemView != null) {
              mRightSongItemView.onStop();
            }
          }
        }
      };

  /**
   * Optional song from the arguments; it is only ever shown on the left side.
   */
  private Song mSong;

  /**
   * With a null song no arguments are set, so mSong stays null and no song is bound on start.
   */
  public static AudioStereoComposeFragment newInstance(Song song) {
    AudioStereoComposeFragment fragment = new AudioStereoComposeFragment();
    if (song != null) {
      Bundle bundle = new Bundle();
      bundle.putParcelable("song", song);
      fragment.setArguments(bundle);
    }
    return fragment;
  }

  @Override protected int getFragmentLayoutResourceId() {
    return R.layout.fragment_audio_stereo_compose;
  }

  @Override protected void onLazyLoad() {

  }

  @Override protected AudioStereoContact.StereoComposePresenter createdPresenter() {
    return new StereoComposePresenter(this);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mSong = getArguments().getParcelable("song");
    }
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setUpViewComponent();
  }

  /**
   * Runs on every view creation, so a new player replaces any earlier one and the listeners are
   * attached to the new views.
   */
  private void setUpViewComponent() {
    // A helper left from an earlier view of this fragment is stopped before it is replaced.
    if (mAudioPlayerHelper != null) {
      mAudioPlayerHelper.stopAudio();
    }
    mAudioPlayerHelper = new AudioPlayerHelper();
    mAudioPlayerHelper.setProgressListener(progressListener);

    mLeftSongItemView.setOnPlayAudioListener(onPlayLeftAudioListener);
    mRightSongItemView.setOnPlayAudioListener(onPlayRightAudioListener);
    updateSongDisplay();
    // Hiding the view and clearing the path makes onSave reject this side until another song is
    // picked.
    mLeftSongItemView.getIvDelete().setOnClickListener(view -> {
      FZUtils.setGone(mLeftSongItemView, true);
      mLeftAudioPath = "";
    });

    mRightSongItemView.getIvDelete().setOnClickListener(view -> {
      FZUtils.setGone(mRightSongItemView, true);
      mRightAudioPath = "";
    });

    mTvLeftSongTitle.setOnClickListener(view -> {
      isChooseLeft = true;
      // Request code 1 is the one onActivityResult checks for.
      SelectSongActivity.startSelectSongActivityForResultByFragment(getActivity(),
          AudioStereoComposeFragment.this, 1);
    });

    mTvRightSongTitle.setOnClickListener(view -> {
      isChooseLeft = false;
      SelectSongActivity.startSelectSongActivityForResultByFragment(getActivity(),
          AudioStereoComposeFragment.this, 1);
    });
  }

  /**
   * Starting the left song resets the right view's controls, moves routing to the left and pauses
   * current playback before the new path plays, so only one track plays at a time.
   */
  private SongItemView.OnPlayAudioListener onPlayLeftAudioListener =
      new SongItemView.OnPlayAudioListener() {
        @Override public void onPlay(Song song, int playPosition) {
          if (mRightSongItemView != null) {
            mRightSongItemView.onStop();
          }
          isPlayLeftSong = true;
          if (mAudioPlayerHelper != null) {
            mAudioPlayerHelper.pauseAudio();
          }
          mAudioPlayerHelper.playAudio(song.getPath());
        }

        @Override public void onPause(Song song, int pausePosition) {
          if (mAudioPlayerHelper != null) {
            mAudioPlayerHelper.pauseAudio();
          }
        }
      };

  private SongItemView.OnPlayAudioListener onPlayRightAudioListener =
      new SongItemView.OnPlayAudioListener() {
        // Mirror of the left listener: resets the left view and routes callbacks to the right
        // side.
        @Override public void onPlay(Song song, int playPosition) {
          if (mLeftSongItemView != null) {
            mLeftSongItemView.onStop();
          }

          isPlayLeftSong = false;
          if (mAudioPlayerHelper != null) {
            mAudioPlayerHelper.pauseAudio();
          }
          mAudioPlayerHelper.playAudio(song.getPath());
        }

        @Override public void onPause(Song song, int pausePosition) {
          if (mAudioPlayerHelper != null) {
            mAudioPlayerHelper.pauseAudio();
          }
        }
      };

  private void updateSongDisplay() {
    updateLeftSongDisplay(mSong);
  }

  /**
   * A null song is ignored, which keeps the earlier path and view as they were.
   */
  private void updateLeftSongDisplay(Song song) {
    if (song != null) {
      this.mLeftAudioPath = song.getPath();
      FZUtils.setGone(mLeftSongItemView, false);
      mLeftSongItemView.bind(song, 0);
    }
  }

  private void updateRightSongDisplay(Song song) {
    if (song != null) {
      this.mRightAudioPath = song.getPath();
      FZUtils.setGone(mRightSongItemView, false);
      mRightSongItemView.bind(song, 0);
    }
  }

  /**
   * Either missing file shows the same toast and returns before the button is touched.
   */
  @OnClick(R.id.btn_save) public void onSave() {
    if (!FZFileHelper.isFileExists(mLeftAudioPath)) {
      // 录音路径为空
      FZToastHelper.showToastMessage(mToastAudioEmpty);
      return;
    }

    if (!FZFileHelper.isFileExists(mRightAudioPath)) {
      FZToastHelper.showToastMessage(mToastAudioEmpty);
      return;
    }

    if (mAudioPlayerHelper != null) {
      mAudioPlayerHelper.pauseAudio();
    }

    // Stays disabled until showStereoComposeVoiceSuccess or showStereoComposeVoiceFail runs, which
    // blocks a second compose in the meantime.
    mBtnSave.setEnabled(false);
    mPresenter.stereoComposeVoice(mLeftAudioPath, mRightAudioPath, getVoicePath());
  }

  /**
   * Reads the shared "stereo_badge_count", adds one and writes it back at once, before the
   * presenter runs. Example: a stored 4 with getFileName returning "song" gives 5 saved and
   * APP_STEREO_DIRECTORY + "song5_compose.wav". The exchange and separate fragments read the same
   * key.
   */
  @NonNull private String getVoicePath() {
    int badgeCount = FZSharedPreferencesHelper.getInstance()
        .getInt("stereo_badge_count");
    badgeCount++;
    String fileName = FZFileHelper.getFileName(mLeftAudioPath) + badgeCount;
    FZSharedPreferencesHelper.getInstance()
        .putInt("stereo_badge_count", badgeCount);
    return AppDirectoryConstant.APP_STEREO_DIRECTORY
        + fileName
        + "_compose.wav";
  }

  /**
   * Success only re-enables saving; no message is shown here.
   */
  @Override public void showStereoComposeVoiceSuccess(String successData) {
    mBtnSave.setEnabled(true);
  }

  @Override public void showStereoComposeVoiceFail(String failData) {
    mBtnSave.setEnabled(true);
    FZToastHelper.showToastMessage(failData);
  }

  /**
   * Other request codes, cancelled results and null data leave both sides unchanged.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      // 成功
      if (data != null) {
        Song selectSongEntity = data.getParcelableExtra("song");
        if (isChooseLeft) {
          updateLeftSongDisplay(selectSongEntity);
        } else {
          updateRightSongDisplay(selectSongEntity);
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Preview stops when the fragment leaves the foreground.
   */
  @Override public void onPause() {
    if (mAudioPlayerHelper != null) {
      mAudioPlayerHelper.pauseAudio();
    }
    super.onPause();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (mAudioPlayerHelper != null) {
      mAudioPlayerHelper.stopAudio();
    }
  }
}
