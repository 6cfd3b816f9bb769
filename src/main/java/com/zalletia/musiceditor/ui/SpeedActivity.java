/*
 * Lets the user pick a song, preview it, set speed and volume values, and then hand the source
 * path, a fresh output path and both values to the presenter for conversion. A song arrives either
 * through the "song" intent extra or as the result of SelectSongActivity under request code 1.
 * Both routes go through updateSongDisplay, which fills mAudioPath, the path onSave checks. One
 * AudioPlayerHelper plays the song row, and its progress callbacks drive that row's duration
 * display. The helper and the audition view are paused on pause and before a save, and stopped on
 * destroy.
 */
package com.zalletia.musiceditor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.base.BaseToolbarPresenterActivity;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.helper.AudioPlayerHelper;
import com.zalletia.musiceditor.ui.presenter.SpeedContact;
import com.zalletia.musiceditor.ui.presenter.SpeedPresenter;
import com.zalletia.musiceditor.utils.FZFileHelper;
import com.zalletia.musiceditor.utils.FZSharedPreferencesHelper;
import com.zalletia.musiceditor.utils.FZToastHelper;
import com.zalletia.musiceditor.utils.FZUtils;
import com.zalletia.musiceditor.widget.DragSongItemView;
import com.zalletia.musiceditor.widget.SongAuditionView;
import com.zalletia.musiceditor.widget.SongItemView;
import com.zalletia.musiceditor.widget.SpeedVolumeView;
import com.umeng.analytics.MobclickAgent;

public class SpeedActivity extends BaseToolbarPresenterActivity<SpeedContact.Presenter> implements SpeedContact.View {

    @BindString(R.string.toast_audio_path_empty)
    String mToastAudioEmpty;
    @BindString(R.string.toast_audio_speed_zero)
    String mToastAudioSpeedZero;

    @BindView(R.id.btn_reset)
    AppCompatButton mBtnReset;
    @BindView(R.id.btn_save)
    AppCompatButton mBtnSave;
    @BindView(R.id.song_audition_view)
    SongAuditionView mSongAuditionView;

    @BindView(R.id.tv_song_title)
    AppCompatTextView mTvSongTitle;
    @BindView(R.id.song_item_view)
    DragSongItemView mSongItemView;
    @BindView(R.id.spv_speed)
    SpeedVolumeView mSpvSpeed;
    @BindView(R.id.spv_volume)
    SpeedVolumeView mSpvVolume;

    /**
     * Set from the chosen song by updateSongDisplay and set to an empty string when the row's
     * delete icon is tapped; onSave refuses to convert unless this path names an existing file.
     */
    private String mAudioPath;
    private Song mSong;
    private AudioPlayerHelper mAudioPlayerHelper;

    public static void startSpeedActivity(Context context) {
        Intent intent = new Intent(context, SpeedActivity.class);
        context.startActivity(intent);
    }

    /**
     * The song goes under the "song" key, the same key getArgumentsForActivityIntent looks for.
     */
    public static void startSpeedActivity(Context context, Song song) {
        Intent intent = new Intent(context, SpeedActivity.class);
        intent.putExtra("song", song);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_speed;
    }

    @Override
    protected SpeedContact.Presenter createdPresenter() {
        return new SpeedPresenter(this);
    }

    @Override
    protected void getArgumentsForActivityIntent(Intent intent) {
        // Without this extra mSong stays null, so updateSongDisplay changes nothing until a song
        // is picked.
        if (intent.hasExtra("song")) {
            mSong = intent.getParcelableExtra("song");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpViewComponent();
    }

    private void setUpViewComponent() {
        // Deleting hides the row, clears the path and resets the title; mSong itself is left
        // unchanged.
        mSongItemView.getIvDelete().setOnClickListener((view) -> {
            FZUtils.setGone(mSongItemView, true);
            mAudioPath = "";
            mSongAuditionView.setSongPath(mAudioPath);
            mTvSongTitle.setText(R.string.select_songs);
        });

        // The helper is created and given its listener before updateSongDisplay binds the row, so
        // a tap on play already has a player to use.
        mAudioPlayerHelper = new AudioPlayerHelper();
        // 播放进度监听
        mAudioPlayerHelper.setProgressListener(progressListener);

        mSongItemView.setOnPlayAudioListener(onPlayAudioListener);

        updateSongDisplay();

        // Request code 1 must match the check in onActivityResult, or the picked song is ignored.
        mTvSongTitle.setOnClickListener((view) -> SelectSongActivity.startSelectSongActivityForResult(this, 1));
    }

    /**
     * Does nothing when mSong is null, so the row and title keep their current state.
     */
    private void updateSongDisplay() {
        if (mSong != null) {
            mSongItemView.bind(mSong, 0);
            FZUtils.setGone(mSongItemView, false);
            mAudioPath = mSong.getPath();
            mSongAuditionView.setSongPath(mAudioPath);
            mTvSongTitle.setText(mSong.getDisplayName());
        }
    }

    /**
     * Each callback checks mSongItemView for null, because the view binding's unbind sets that
     * field to null.
     */
    private AudioPlayerHelper.ProgressListener progressListener = new AudioPlayerHelper.ProgressListener() {
        @Override
        public void onPrepared(int duration) {
            if (mSongItemView != null) {
                mSongItemView.setDurationMax(duration);
            }
        }

        @Override
        public void onProgress(int progress) {
            if (mSongItemView != null) {
                mSongItemView.updateDurationDisplay(progress);
            }
        }

        @Override
        public void onFinished() {
            if (mSongItemView != null) {
                mSongItemView.onStop();
            }
        }
    };

    private SongItemView.OnPlayAudioListener onPlayAudioListener = new SongItemView.OnPlayAudioListener() {
        @Override
        public void onPlay(Song song, int position) {
            // Plays the path of the song passed by the row, not mAudioPath.
            mAudioPlayerHelper.playAudio(song.getPath());
        }

        @Override
        public void onPause(Song song, int position) {
            if (mAudioPlayerHelper != null) {
                mAudioPlayerHelper.pauseAudio();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 选择歌曲返回
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // A new pick replaces mSong and, through updateSongDisplay, mAudioPath; a cancelled
            // result or null data leaves the previous choice in place.
            mSong = data.getParcelableExtra("song");
            updateSongDisplay();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        // Both players are paused before super.onPause, so nothing keeps playing once the screen
        // is left.
        if (mSongAuditionView != null) {
            mSongAuditionView.onPause();
        }
        if (mAudioPlayerHelper != null) {
            mAudioPlayerHelper.pauseAudio();
        }
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        if (mSongAuditionView != null) {
            mSongAuditionView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSongAuditionView != null) {
            mSongAuditionView.onStop();
        }
        if (mAudioPlayerHelper != null) {
            mAudioPlayerHelper.stopAudio();
        }
    }


    @OnClick(R.id.btn_save)
    public void onSave() {
        // The guards run in order: a missing file is reported before the zero check is ever made.
        if (!FZFileHelper.isFileExists(mAudioPath)) {
            FZToastHelper.showToastMessage(mToastAudioEmpty);
            return;
        }
        // A value of 0 on either control blocks the save; speed 0 with volume 50 shows the
        // zero-speed toast, and no conversion starts.
        if (mSpvSpeed.getProgress() == 0 || mSpvVolume.getProgress() == 0) {
            FZToastHelper.showToastMessage(mToastAudioSpeedZero);
            return;
        }
        // Previews are paused so playback does not run during conversion.
        if (mSongAuditionView != null) {
            mSongAuditionView.onPause();
        }
        if (mAudioPlayerHelper != null) {
            mAudioPlayerHelper.pauseAudio();
        }
        // The button stays disabled until showSpeedSuccess or showSpeedFail enables it again, so
        // one click starts only one conversion.
        mBtnSave.setEnabled(false);
        // getVoicePath runs here and raises the stored counter on every save that passes the
        // guards.
        mPresenter.changeVoiceSpeedAndPitch(mAudioPath, getVoicePath(), mSpvSpeed.getProgress(), mSpvVolume.getProgress());
    }

    @OnClick(R.id.btn_reset)
    public void onReset() {
        mSpvSpeed.reset();
        mSpvVolume.reset();
    }

    @NonNull
    private String getVoicePath() {
        // If the stored count is 4 and getFileName returns "My Song", then badge is 5 and fileName is
        // "My Song5". The result is the speed/volume directory plus "MySong5_speed.wav", because
        // spaces are removed only after the number is added.
        int badge = FZSharedPreferencesHelper.getInstance().getInt("speed_volume_badge_count") + 1;
        String fileName = FZFileHelper.getFileName(mAudioPath) + badge;

        // The counter is stored before conversion starts, so each save gets a new suffix, even
        // across launches and even when the conversion then fails.
        FZSharedPreferencesHelper.getInstance().putInt("speed_volume_badge_count", badge);

        return AppDirectoryConstant.APP_SPEED_VOLUME_DIRECTORY + fileName.replaceAll(" ", "") + "_speed.wav";
    }

    @Override
    public void showSpeedSuccess(String filePath) {
        mBtnSave.setEnabled(true);
    }

    @Override
    public void showSpeedFail(String msg) {
        mBtnSave.setEnabled(true);
        // The presenter's message is shown as it is.
        FZToastHelper.showToastMessage(msg);
    }
}
