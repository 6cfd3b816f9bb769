/*
 * Screen for trimming one audio file. The user picks a song, sets cut start and end, fade-in,
 * fade-out and a 0–10 volume step, previews the result, then saves through the presenter. The song
 * comes either from the launch intent or from SelectSongActivity's result, and initSongDisplay
 * copies its duration into the timer limits and its path into mAudioPath. The waveform fragment
 * and the start/end timers mirror each other both ways: timer edits move the waveform markers
 * (milliseconds become seconds), and marker drags write back into the timers. Files the waveform
 * can't read go through ConvertDialogHelper first, and onConvertSuccess swaps in the converted
 * path.
 */
package com.zalletia.musiceditor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.base.BaseToolbarPresenterActivity;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.ui.presenter.CutAudioContact;
import com.zalletia.musiceditor.ui.presenter.CutAudioPresenter;
import com.zalletia.musiceditor.utils.ConvertDialogHelper;
import com.zalletia.musiceditor.utils.FZFileHelper;
import com.zalletia.musiceditor.utils.FZSharedPreferencesHelper;
import com.zalletia.musiceditor.utils.FZToastHelper;
import com.zalletia.musiceditor.utils.FZUtils;
import com.zalletia.musiceditor.utils.TimeUtils;
import com.zalletia.musiceditor.widget.ChangeTimerView;
import com.semantive.waveformandroid.waveform.WaveformFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description: 淡入淡出 截取
 */
public class EditCutActivity extends BaseToolbarPresenterActivity<CutAudioContact.Presenter> implements CutAudioContact.View, ConvertDialogHelper.ConvertFileListener {

    @BindView(R.id.tv_song_title)
    AppCompatTextView mTvSongTitle; // 歌曲名称显示

    @BindView(R.id.tv_select_progress)
    AppCompatTextView mTvSelectProgress; // 进度显示

    @BindView(R.id.ctv_cut_start)
    ChangeTimerView mCtvCutStart; // 开始截取

    @BindView(R.id.ctv_cut_end)
    ChangeTimerView mCtvCutEnd; // 结束截取

    @BindView(R.id.ctv_fade_in)
    ChangeTimerView mCtvFadeIn; // 淡入

    @BindView(R.id.ctv_fade_out)
    ChangeTimerView mCtvFadeOut; // 淡出

    @BindView(R.id.sb_volume)
    AppCompatSeekBar mSbVolume; // 音量

    @BindView(R.id.iv_play)
    AppCompatImageView mIvPlay;         // 播放按钮

    @BindView(R.id.fl_waveform)
    FrameLayout mFlWaveform;      // 波形截取的布局
    @BindView(R.id.btn_save)
    AppCompatButton mBtnSave;           // 保存

    @BindView(R.id.rg_mode)
    RadioGroup mRgMode;        // 模式
    @BindView(R.id.iv_volume_sub)
    AppCompatImageView mIvVolumeSub;   // 减音量
    @BindView(R.id.iv_volume_add)
    AppCompatImageView mIvVolumeAdd;   // 加音量
    @BindView(R.id.btn_reset)
    AppCompatButton mBtnReset;         // 重置
    @BindView(R.id.ll_fast)
    LinearLayout mLlFast; // 快速模式显示

    @BindString(R.string.format_cut_total_duration)
    String mFormatCutTotalDuration;

    @BindString(R.string.format_play_duration)
    String mFormatPlayDuration;

    @BindString(R.string.toast_audio_path_empty)
    String mToastAudioEmpty;

    @BindString(R.string.toast_audio_cut_duration_zero)
    String mToastCutDurationZero;

    /**
     * Null until replaceWavCut runs. Every use checks for null, because the timer listeners are
     * wired in setUpViewComponent before the fragment exists.
     */
    private @Nullable
    CutWaveformFragment mCutWaveformFragment;

    private Song mSong;
    /**
     * Path that is previewed and cut. It starts as the song's path and is replaced by the
     * converted file's path in onConvertSuccess, so it can differ from mSong.getPath().
     */
    private String mAudioPath;
    private ConvertDialogHelper mConvertDialogHelper;

    /**
     * Volume moves in whole steps from 0 to mMaxVolume, and the player gets step / 10f. For
     * example, step 6 means a gain of 0.6 and the label "60%".
     */
    private int mMaxVolume = 10;
    private int mDefaultVolume = 6;
    private int mCurrentVolume = 0;

    /**
     * Opens the screen with no song, so mSong stays null and saving shows the empty-audio toast
     * until a song is picked through the title.
     */
    public static void startEditCutActivity(Context context) {
        context.startActivity(new Intent(context, EditCutActivity.class));
    }

    /**
     * Passes the song as the "song" extra, which getArgumentsForActivityIntent reads back.
     */
    public static void startEditCutActivity(Context context, Song song) {
        Intent intent = new Intent(context, EditCutActivity.class);
        intent.putExtra("song", song);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_edit_cut;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setUpViewComponent must run first. Its initSongDisplay call fills mAudioPath, which
        // replaceWavCut reads to choose between loading the waveform and offering conversion.
        setUpViewComponent();

        replaceWavCut();
    }

    /**
     * Plain, case-sensitive suffix matching, so "SONG.MP3" or ".flac" count as unsupported and
     * lead to the convert dialog.
     */
    private boolean isWaveformSupport(String audioPath) {
        return audioPath.endsWith(".mp3") || audioPath.endsWith(".aac")
                || audioPath.endsWith(".amr") || audioPath.endsWith(".wav")
                || audioPath.endsWith(".3gp") || audioPath.endsWith(".3gpp")
                || audioPath.endsWith(".m4a");
    }

    /**
     * Each call builds a fresh helper and registers this activity for onConvertSuccess and
     * onConvertFail. The latest helper is kept so onDestroy can dismiss its dialog.
     */
    public void showConvertFileDialog() {
        mConvertDialogHelper = new ConvertDialogHelper();
        mConvertDialogHelper.setConvertFileListener(EditCutActivity.this);
        mConvertDialogHelper.showConvertFileDialog(this, mAudioPath);
    }

    private void replaceWavCut() {
        // An existing file in an unsupported format starts conversion, but the fragment below is
        // still created, empty, so it can receive the converted path later.
        if (FZFileHelper.isFileExists(mAudioPath) && !isWaveformSupport(mAudioPath)) {
            showConvertFileDialog();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The path-taking factory is used only for an existing, supported file. Otherwise an empty
        // fragment is installed and filled later through setFilePath.
        mCutWaveformFragment = FZFileHelper.isFileExists(mAudioPath) && isWaveformSupport(mAudioPath) ?
                CutWaveformFragment.newInstance(mAudioPath) :
                CutWaveformFragment.newInstance();

        fragmentTransaction.replace(R.id.fl_waveform, mCutWaveformFragment).commit();

        // Marker drags on the waveform write back into the timers and refresh the "selected /
        // total" label. For example, start 15000 and end 45000 show a 30-second selection against
        // the song's full duration.
        mCutWaveformFragment.setWaveformCutTimeChangeListener(new WaveformFragment.WaveformCutTimeChangeListener() {
            @Override
            public void updateStartTimedDisplay(int startTime) {
                mCtvCutStart.setTimerDuration(startTime);
                mTvSelectProgress.setText(String.format(mFormatCutTotalDuration,
                        TimeUtils.formatDuration(mCtvCutEnd.getTimerDuration() - mCtvCutStart.getTimerDuration()),
                        TimeUtils.formatDuration(mSong.getDuration())));
            }

            @Override
            public void updateEndTimedDisplay(int endTime) {
                mCtvCutEnd.setTimerDuration(endTime);
                mTvSelectProgress.setText(String.format(mFormatCutTotalDuration,
                        TimeUtils.formatDuration(mCtvCutEnd.getTimerDuration() - mCtvCutStart.getTimerDuration()),
                        TimeUtils.formatDuration(mSong.getDuration())));
            }
        });

        // The waveform frame is hidden while no file exists at mAudioPath. onActivityResult and
        // onConvertSuccess make it visible again.
        FZUtils.setInvisible(mFlWaveform, !FZFileHelper.isFileExists(mAudioPath));
    }

    @Override
    protected void getArgumentsForActivityIntent(Intent intent) {
        // Without the extra, mSong stays null and the screen starts empty.
        if (intent.hasExtra("song")) {
            mSong = intent.getParcelableExtra("song");
        }
    }

    private void setUpViewComponent() {

        // The fast-mode panel starts gone. Afterwards its visibility follows the mode group
        // listener below, through FZUtils.setGone.
        mLlFast.setVisibility(View.GONE);

        mSbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps mCurrentVolume in step with every setProgress call made by the volume
                // buttons and by reset.
                mCurrentVolume = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // 音量条只能通过加减按钮调整
        mSbVolume.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The start and end timers bound each other: a new start becomes the end's minimum, and a
        // new end becomes the start's maximum. The waveform takes seconds, so 15000 ms becomes
        // 15.0.
        mCtvCutStart.setOnTimerChangeListener(duration -> {
            mCtvCutEnd.setMinTimerDuration(duration);
            if (mCutWaveformFragment != null) {
                mCutWaveformFragment.setStartPosDisplay(duration / 1000D);
            }
        });

        mCtvCutEnd.setOnTimerChangeListener(duration -> {
            mCtvCutStart.setMaxTimerDuration(duration);
            if (mCutWaveformFragment != null) {
                mCutWaveformFragment.setEndPosDisplay(duration / 1000D);
            }
        });

        initSongDisplay();

        mRgMode.setOnCheckedChangeListener((radioGroup, checkedId)
                -> FZUtils.setGone(mLlFast, checkedId == R.id.rb_fast));
    }

    /**
     * With a song, the start timer's maximum and the end timer's value and maximum all become the
     * song's duration, so the default selection is the whole song, and mAudioPath is taken from
     * the song. Without a song, the label shows zero for both values.
     */
    private void initSongDisplay() {
        if (mSong != null) {
            mCtvCutStart.setMaxTimerDuration(mSong.getDuration());
            mCtvCutEnd.setTimerDuration(mSong.getDuration());
            mCtvCutEnd.setMaxTimerDuration(mSong.getDuration());
            mTvSelectProgress.setText(String.format(mFormatCutTotalDuration,
                    TimeUtils.formatDuration(mCtvCutEnd.getTimerDuration() - mCtvCutStart.getTimerDuration()),
                    TimeUtils.formatDuration(mSong.getDuration())));
            mTvSongTitle.setText(mSong.getDisplayName());
            mAudioPath = mSong.getPath();
        } else {
            mTvSelectProgress.setText(String.format(mFormatCutTotalDuration,
                    TimeUtils.formatDuration(0L),
                    TimeUtils.formatDuration(0L)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1 matches the one selectSongFile passes to SelectSongActivity.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mSong = data.getParcelableExtra("song");
                // Order matters: initSongDisplay sets the new limits and mAudioPath first, then
                // onReset returns start, end, fades, volume and mode to their defaults for the new
                // song.
                initSongDisplay();
                onReset();
                mIvPlay.setImageResource(R.drawable.ic_cut_play);
                // A supported file is loaded straight into the waveform. Any other existing file
                // goes through conversion, and onConvertSuccess later loads the converted path.
                if (FZFileHelper.isFileExists(mSong.getPath())) {
                    if (isWaveformSupport(mSong.getPath())) {
                        if (mCutWaveformFragment != null) {
                            FZUtils.setInvisible(mFlWaveform, false);
                            mCutWaveformFragment.setFilePath(mSong.getPath());
                        }
                    } else {
                        showConvertFileDialog();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected CutAudioContact.Presenter createdPresenter() {
        return new CutAudioPresenter(this);
    }

    @OnClick(R.id.btn_reset)
    public void onReset() {
        // Restores the defaults: volume step 6, start 0, end at the song's duration, fast mode and
        // no fades. The waveform markers are moved to match, in seconds.
        mCurrentVolume = mDefaultVolume;
        mSbVolume.setProgress(mDefaultVolume);
        seek_text.setText(mCurrentVolume * 10 + "%");
        if (mCutWaveformFragment != null && mCutWaveformFragment.getPlayer() != null) {
            mCutWaveformFragment.getPlayer().setVolume(mCurrentVolume / 10f, mCurrentVolume / 10f);
        }
        mCtvCutStart.setTimerDuration(0);
        mRgMode.check(R.id.rb_fast);
        if (mSong != null) {
            mCtvCutEnd.setTimerDuration(mSong.getDuration());
            if (mCutWaveformFragment != null) {
                mCutWaveformFragment.setStartPosDisplay(0);
                // 设置截取 结束位置
                mCutWaveformFragment.setEndPosDisplay(mSong.getDuration() / 1000D);
            }
        }
        mCtvFadeIn.setTimerDuration(0);

        mCtvFadeOut.setTimerDuration(0);
    }

    @OnClick(R.id.btn_save)
    public void onSave() {
        // Saving needs both an existing file at mAudioPath and a song, since mSong supplies the
        // total duration passed to the presenter.
        if (!FZFileHelper.isFileExists(mAudioPath) || mSong == null) {
            FZToastHelper.showToastMessage(mToastAudioEmpty);
            return;
        }

        // Timer values are in milliseconds. For example, start 15000 and end 45000 give a 30000 ms
        // cut, while equal values are refused here.
        int duration = mCtvCutEnd.getTimerDuration() - mCtvCutStart.getTimerDuration();
        if (duration == 0) {
            FZToastHelper.showToastMessage(mToastCutDurationZero);
            return;
        }

        // Playback is paused before cutting starts.
        if (mCutWaveformFragment != null && mCutWaveformFragment.isPlaying()) {
            mCutWaveformFragment.handlePause();
        }
        // Save stays disabled until the presenter calls showCutSuccess or showCutFail, which
        // blocks a second cut while one is running.
        mBtnSave.setEnabled(false);
        mCurrentVolume = mSbVolume.getProgress();
        // Arguments, in order: source path, whether fast mode is checked, output path, song
        // duration, start offset, cut length (end minus start), fade-in, fade-out and the volume
        // step 0–10.
        mPresenter.cutAudio(mAudioPath,
                mRgMode.getCheckedRadioButtonId() == R.id.rb_fast,
                getVoicePath(),
                mSong.getDuration(),
                mCtvCutStart.getTimerDuration(),
                mCtvCutEnd.getTimerDuration() - mCtvCutStart.getTimerDuration(),
                mCtvFadeIn.getTimerDuration(),
                mCtvFadeOut.getTimerDuration(),
                mCurrentVolume);
    }

    @NonNull
    private String getVoicePath() {
        int count = FZSharedPreferencesHelper.getInstance().getInt("cut_badge_count");
        String voiceName = FZFileHelper.getFileName(mAudioPath) + (++count);
        FZSharedPreferencesHelper.getInstance().putInt("cut_badge_count", count);
        String voicePost = mAudioPath.substring(mAudioPath.lastIndexOf("."));
        return AppDirectoryConstant.APP_CUT_DIRECTORY + voiceName.replaceAll(" ", "") + "_cut" + voicePost;
    }

    @OnClick(R.id.iv_play)
    public void togglePlay() {
        if (mCutWaveformFragment != null) {
            if (mCutWaveformFragment.isPlaying()) {
                mIvPlay.setImageResource(R.drawable.ic_cut_play);
            } else {
                mIvPlay.setImageResource(R.drawable.ic_cut_pause);
            }
            mCutWaveformFragment.startPlayCutSong();
        }
    }

    @OnClick(R.id.iv_volume_add)
    public void addVolume() {
        mCurrentVolume++;
        if (mCurrentVolume > mMaxVolume) {
            mCurrentVolume = mMaxVolume;
        }
        mSbVolume.setProgress(mCurrentVolume);
        seek_text.setText(mCurrentVolume+ "0%");
        if (mCutWaveformFragment != null && mCutWaveformFragment.getPlayer() != null) {
            mCutWaveformFragment.getPlayer().setVolume(mCurrentVolume / 10f, mCurrentVolume / 10f);
        }
    }
    @BindView(R.id.seek_bartv)
    TextView seek_text;
    @OnClick(R.id.iv_volume_sub)
    public void subVolume() {
        mCurrentVolume--;
        if (mCurrentVolume < 0) {
            mCurrentVolume = 0;
        }
        mSbVolume.setProgress(mCurrentVolume);
        if (mCurrentVolume==0)
            seek_text.setText(mCurrentVolume + "%");
        else
            seek_text.setText(mCurrentVolume + "0%");
        if (mCutWaveformFragment != null && mCutWaveformFragment.getPlayer() != null) {
            mCutWaveformFragment.getPlayer().setVolume(mCurrentVolume / 10f, mCurrentVolume / 10f);
        }
    }

    @OnClick(R.id.tv_song_title)
    public void selectSongFile() {
        // The chosen song arrives in onActivityResult with request code 1.
        SelectSongActivity.startSelectSongActivityForResult(EditCutActivity.this, 1);
        seek_text.setText(mCurrentVolume * 10 + "%");
    }


    @Override
    public void onDestroy() {
        // Dismissing the convert dialog keeps it from outliving the activity's window.
        super.onDestroy();
        if (mConvertDialogHelper != null) {
            mConvertDialogHelper.dismissConvertDialog();
        }
    }

    @Override
    public void showCutSuccess(String localAudioPath) {
        mBtnSave.setEnabled(true);
    }

    @Override
    public void showCutFail(String errorMsg) {
        // Re-enables save so the user can retry, and shows the presenter's message.
        mBtnSave.setEnabled(true);
        FZToastHelper.showToastMessage(errorMsg);
    }

    // 音频格式转换成功
    @Override
    public void onConvertSuccess(@NonNull String targetAudioPath) {
        // From here on the converted file is what gets previewed and cut, while mSong still
        // supplies the title and duration.
        this.mAudioPath = targetAudioPath;
        if (mCutWaveformFragment != null) {
            FZUtils.setInvisible(mFlWaveform, false);
            mCutWaveformFragment.setFilePath(targetAudioPath);
        }
    }

    @Override
    public void onConvertFail(String errorMessage) {
        FZToastHelper.showToastMessage(errorMessage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause, so the analytics SDK records each visit to this
        // screen as one session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
