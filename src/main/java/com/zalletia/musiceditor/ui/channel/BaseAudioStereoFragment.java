/*
 * Abstract base for pages that show one chosen song with inline playback, a title that opens song
 * selection, and a save button that subclasses handle. The song first comes from the "song"
 * fragment argument and later from the selection result with request code 1. Each time,
 * updateSongDisplay copies it into the title, mAudioPath and the item view. One AudioPlayerHelper
 * per view plays the song, and its progress callbacks drive the item view. The player is paused in
 * onPause and stopped in onDestroy.
 */
package com.zalletia.musiceditor.ui.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BaseViewPagerFragment;
import com.zalletia.musiceditor.base.IBasePresenter;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.helper.AudioPlayerHelper;
import com.zalletia.musiceditor.ui.SelectSongActivity;
import com.zalletia.musiceditor.utils.FZUtils;
import com.zalletia.musiceditor.widget.DragSongItemView;
import com.zalletia.musiceditor.widget.SongItemView;

public abstract class BaseAudioStereoFragment<T extends IBasePresenter> extends BaseViewPagerFragment<T> {
    @BindView(R.id.tv_song_title)
    AppCompatTextView mTvSongTitle;
    @BindView(R.id.song_item_view)
    DragSongItemView mSongItemView;
    @BindView(R.id.btn_save)
    AppCompatButton mBtnSave;
    /**
     * Song currently shown, null until one arrives through the arguments or onActivityResult;
     * while it is null, updateSongDisplay leaves the views as they are.
     */
    protected Song mSong;
    protected AudioPlayerHelper mAudioPlayerHelper;
    /**
     * Path for subclasses to work on: null before any song is bound, the song's path after
     * updateSongDisplay, and an empty string after the delete icon is clicked.
     */
    protected String mAudioPath;

    /**
     * Feeds playback state into the item view; the null checks cover callbacks that arrive after
     * unbind has cleared the bound fields.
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
            // Plays by path; the position argument is ignored because this page shows a single
            // item.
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
    protected int getFragmentLayoutResourceId() {
        return R.layout.fragment_audio_stereo_separate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSong = getArguments().getParcelable("song");
        }
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpViewComponent();
    }

    private void setUpViewComponent() {
        // A helper left from an earlier view of this fragment is stopped before it is replaced.
        if (mAudioPlayerHelper != null) {
            mAudioPlayerHelper.stopAudio();
        }
        mAudioPlayerHelper = new AudioPlayerHelper();
        mAudioPlayerHelper.setProgressListener(progressListener);
        mSongItemView.setOnPlayAudioListener(onPlayAudioListener);
        // Deleting sets the item view gone, clears mAudioPath and restores the title prompt; mSong
        // itself keeps its value.
        mSongItemView.getIvDelete().setOnClickListener(view -> {
            FZUtils.setGone(mSongItemView, true);
            mAudioPath = "";
            mTvSongTitle.setText(R.string.select_songs);
        });
        updateSongDisplay();
        // Request code 1 here is the one onActivityResult checks for.
        mTvSongTitle.setOnClickListener(view -> SelectSongActivity.startSelectSongActivityForResultByFragment(getActivity(),
                this, 1));
    }

    protected void updateSongDisplay() {
        if (mSong != null) {
            mTvSongTitle.setText(mSong.getTitle());
            mAudioPath = mSong.getPath();
            mSongItemView.bind(mSong, 0);
            FZUtils.setGone(mSongItemView, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled results or any other request code leave the current song in place; the super
        // call still runs for every result.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            mSong = data.getParcelableExtra("song");
            updateSongDisplay();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        // Playback is paused when the fragment leaves the foreground and stopped only when it is
        // destroyed.
        if (mAudioPlayerHelper != null) {
            mAudioPlayerHelper.pauseAudio();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAudioPlayerHelper != null) {
            mAudioPlayerHelper.stopAudio();
        }
    }
}
