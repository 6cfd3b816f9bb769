/*
 * Lets the user pick an audio file, preview it, choose an output format, sampling rate and bit
 * rate from three grids, and then hands the conversion to the presenter. The song comes from the
 * launching intent or from the song picker's result, and updateSongDisplay copies its path into
 * mAudioPath, which the save checks test. A single AudioPlayerHelper plays the preview, and its
 * progress callbacks drive the song item view. Playback is paused before a conversion and in
 * onPause, and stopped in onDestroy. The save button stays disabled from submit until the
 * presenter calls back with success or failure.
 */
package com.zalletia.musiceditor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.adapter.FormatAdapter;
import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.base.BaseToolbarPresenterActivity;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.helper.AudioPlayerHelper;
import com.zalletia.musiceditor.ui.presenter.ConvertFormatContact;
import com.zalletia.musiceditor.ui.presenter.ConvertFormatPresenter;
import com.zalletia.musiceditor.utils.FZFileHelper;
import com.zalletia.musiceditor.utils.FZSharedPreferencesHelper;
import com.zalletia.musiceditor.utils.FZToastHelper;
import com.zalletia.musiceditor.utils.FZUtils;
import com.zalletia.musiceditor.widget.DragSongItemView;
import com.zalletia.musiceditor.widget.SongItemView;
import com.umeng.analytics.MobclickAgent;

public class ConvertFormatActivity extends BaseToolbarPresenterActivity<ConvertFormatContact.Presenter> implements ConvertFormatContact.View {
    /**
     * Opens the screen with no song chosen, so the user has to pick one by tapping the title.
     */
    public static void startConvertFormatActivity(Context context) {
        context.startActivity(new Intent(context, ConvertFormatActivity.class));
    }

    /**
     * The song travels as a parcelable extra under "song", which getArgumentsForActivityIntent
     * reads back into mSong.
     */
    public static void startConvertFormatActivity(Context context, Song song) {
        Intent intent = new Intent(context, ConvertFormatActivity.class);
        intent.putExtra("song", song);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_song_title)
    AppCompatTextView mTvSongTitle;
    @BindView(R.id.song_item_view)
    DragSongItemView mSongItemView;
    @BindView(R.id.rv_format)
    RecyclerView mRvFormat;
    @BindArray(R.array.audio_formats)
    String[] mAudioFormats;
    @BindArray(R.array.audio_sampling_rates)
    String[] mAudioSamplingRates;
    @BindArray(R.array.audio_bit_rates)
    String[] mAudioBitRates;
    /**
     * Path of the chosen file, set by updateSongDisplay and cleared by the delete button;
     * onSaveFormat checks it and getVoicePath builds the output name from it.
     */
    private String mAudioPath;

    @BindString(R.string.toast_audio_path_empty)
    String mToastAudioEmpty;
    @BindString(R.string.toast_audio_format_empty)
    String mToastAudioFormatEmpty;
    @BindString(R.string.toast_audio_sampling_rate_empty)
    String mToastAudioSamplingRateEmpty;
    @BindString(R.string.toast_audio_bit_rate_empty)
    String mToastAudioBitRateEmpty;
    @BindView(R.id.rv_sampling_rate)
    RecyclerView mRvSamplingRate;
    @BindView(R.id.rv_bit_rate)
    RecyclerView mRvBitRate;
    @BindView(R.id.btn_save)
    AppCompatButton mBtnSave;

    private FormatAdapter mFormatAdapter;
    private FormatAdapter mSamplingRatesAdapter;
    private FormatAdapter mBitRatesAdapter;
    private AudioPlayerHelper mAudioPlayerHelper;
    private String mDefaultFormat = "mp3";
    private int mDefaultSamplingRate = 44100;
    private String mDefaultBitRates = "32K";
    private String mFormat = "mp3";
    private int mSamplingRate = 44100;
    private String mBitRates = "32K";
    private Song mSong;
    private String mFileFormat;

    @Override
    protected ConvertFormatContact.Presenter createdPresenter() {
        return new ConvertFormatPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpViewComponent();
    }

    @Override
    protected void getArgumentsForActivityIntent(Intent intent) {
        // Without the extra, mSong is left unchanged, and updateSongDisplay then leaves the item
        // view and title as they are.
        if (intent.hasExtra("song")) {
            mSong = intent.getParcelableExtra("song");
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_convert_format;
    }

    private void setUpViewComponent() {
        // Deleting hides the song item, puts the title back to its prompt and clears the path that
        // the save checks test.
        mSongItemView.getIvDelete().setOnClickListener(view -> {
            FZUtils.setGone(mSongItemView, true);
            mAudioPath = "";
            mTvSongTitle.setText(R.string.select_songs);
        });
        // The progress listener is attached before any playback, so duration and progress reach
        // the item view from the first play.
        mAudioPlayerHelper = new AudioPlayerHelper();
        mAudioPlayerHelper.setProgressListener(progressListener);
        mSongItemView.setOnPlayAudioListener(onPlayAudioListener);
        updateSongDisplay();
        // Request code 1 must match the check in onActivityResult, or the picked song is ignored.
        mTvSongTitle.setOnClickListener(view -> SelectSongActivity.startSelectSongActivityForResult(ConvertFormatActivity.this, 1));
        setUpFormatRecyclerView();
        setUpSamplingRatesRecyclerView();
        setUpBitRatesRecyclerView();
    }

    private void updateSongDisplay() {
        if (mSong != null) {
            // The screen shows a single song, so it is always bound at position 0.
            mSongItemView.bind(mSong, 0);
            FZUtils.setGone(mSongItemView, false);
            mAudioPath = mSong.getPath();
            mTvSongTitle.setText(mSong.getDisplayName());
        }
    }

    private void setUpFormatRecyclerView() {
        // Each grid has four columns, and each FormatAdapter keeps its own selected position,
        // which onSaveFormat reads back.
        mRvFormat.setLayoutManager(new GridLayoutManager(this, 4));
        mFormatAdapter = new FormatAdapter(this, mAudioFormats);
        mRvFormat.setAdapter(mFormatAdapter);
        if (mFileFormat != null) {
            if (".mp3".equalsIgnoreCase(mFileFormat)) {
                mFormatAdapter.setSelectPosition(0);
            } else if (".aac".equalsIgnoreCase(mFileFormat)) {
                mFormatAdapter.setSelectPosition(1);
            } else if (".wav".equalsIgnoreCase(mFileFormat)) {
                mFormatAdapter.setSelectPosition(2);
            } else {
                mFormatAdapter.setSelectPosition(3);
            }
        }
    }

    private void setUpSamplingRatesRecyclerView() {
        mRvSamplingRate.setLayoutManager(new GridLayoutManager(this, 4));
        mSamplingRatesAdapter = new FormatAdapter(this, mAudioSamplingRates);
        mRvSamplingRate.setAdapter(mSamplingRatesAdapter);
    }

    private void setUpBitRatesRecyclerView() {
        mRvBitRate.setLayoutManager(new GridLayoutManager(this, 4));
        mBitRatesAdapter = new FormatAdapter(this, mAudioBitRates);
        mRvBitRate.setAdapter(mBitRatesAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only an OK result with data from the request-code-1 picker replaces mSong; cancelling
        // keeps the song already shown.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            mSong = data.getParcelableExtra("song");
            updateSongDisplay();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btn_save)
    public void onSaveFormat() {
        // The checks run in order and stop at the first failure, each with its own toast; a
        // negative selected position means nothing is chosen in that grid.
        if (!FZFileHelper.isFileExists(mAudioPath)) {
            FZToastHelper.showToastMessage(mToastAudioEmpty);
            return;
        }
        if (mFormatAdapter.getSelectPosition() < 0) {
            FZToastHelper.showToastMessage(mToastAudioFormatEmpty);
            return;
        }
        if (mSamplingRatesAdapter.getSelectPosition() < 0) {
            FZToastHelper.showToastMessage(mToastAudioSamplingRateEmpty);
            return;
        }
        if (mBitRatesAdapter.getSelectPosition() < 0) {
            FZToastHelper.showToastMessage(mToastAudioBitRateEmpty);
            return;
        }
        // The preview is paused so it doesn't keep playing while the file is being converted.
        if (mAudioPlayerHelper != null) {
            mAudioPlayerHelper.pauseAudio();
        }
        // Disabled to block repeat submissions; showConvertFormatSuccess and showConvertFormatFail
        // turn it back on.
        mBtnSave.setEnabled(false);
        // Sampling-rate entries must be plain decimal integers such as 44100, or Integer.valueOf
        // throws NumberFormatException.
        mSamplingRate = Integer.valueOf(mSamplingRatesAdapter.getSelectData());
        mBitRates = mBitRatesAdapter.getSelectData();
        mFormat = mFormatAdapter.getSelectData();
        mPresenter.convertAudioFormat(mSong, getVoicePath(), mFormat, mSamplingRate, mBitRates);
    }

    @NonNull
    private String getVoicePath() {
        // The counter is read, incremented and stored before conversion starts, so each save that
        // passes validation takes a new number. For example, with a stored count of 4 and a base
        // name of "My Song" from getFileName, badge is 5 and the name is "My Song5".
        final int badge = FZSharedPreferencesHelper.getInstance().getInt("converted_badge_count") + 1;
        String fileName = FZFileHelper.getFileName(mAudioPath) + badge;
        FZSharedPreferencesHelper.getInstance().putInt("converted_badge_count", badge);
        // Spaces are stripped after the number is appended, so "My Song5" with mp3 selected
        // becomes APP_FORMAT_DIRECTORY + "MySong5_format.mp3".
        return AppDirectoryConstant.APP_FORMAT_DIRECTORY +
                fileName.replaceAll(" ", "") + "_format." + mFormatAdapter.getSelectData();
    }

    @Override
    public void showConvertFormatSuccess(String voicePath) {
        // Only the button is re-enabled; the saved path is not shown here.
        mBtnSave.setEnabled(true);
    }

    @Override
    public void showConvertFormatFail(String message) {
        mBtnSave.setEnabled(true);
        FZToastHelper.showToastMessage(message);
    }

    /**
     * The null checks cover callbacks that arrive after unbind has set mSongItemView to null.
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
            // This plays the song's own path rather than mAudioPath.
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
    public void onPause() {
        // Playback is paused before super.onPause so the preview stops when the screen leaves the
        // foreground; the MobclickAgent call pairs with the one in onResume for analytics session
        // tracking.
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopped rather than paused, because the screen will not come back after destroy.
        if (mAudioPlayerHelper != null) {
            mAudioPlayerHelper.stopAudio();
        }
    }
}
