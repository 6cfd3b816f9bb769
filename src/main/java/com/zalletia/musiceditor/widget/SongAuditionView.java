/*
 * A self-contained audition player: a play button, a seek bar and two time labels, all driven by a
 * private AudioPlayerHelper. A click on the play button runs onStartPlay, which starts, pauses or
 * resumes the path stored by setSongPath, depending on the helper's isPlaying and on
 * mNeedResumePlaying. The helper reports back through progressListener: onPrepared sets the total
 * time and the seek bar range, onProgress moves the bar and the elapsed label, and onFinished
 * resets the display and stops the helper. setSongPath has to be called before the first click,
 * because that click plays whatever path is stored at the time.
 */
package com.zalletia.musiceditor.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.helper.AudioPlayerHelper;
import com.zalletia.musiceditor.utils.TimeUtils;

public class SongAuditionView extends FrameLayout {

    @BindView(R.id.iv_play)
    AppCompatImageView mIvPlay;
    @BindView(R.id.sb_progress)
    SeekBar            mSbProgress;
    @BindView(R.id.tv_start_progress)
    AppCompatTextView  mTvStartProgress;
    @BindView(R.id.tv_end_progress)
    AppCompatTextView  mTvEndProgress;

    private String             mSongPath;
    private AudioPlayerHelper  mAudioPlayerHelper;
    private int                mDuration;
    /**
     * Becomes true once playAudio succeeds and stays true across a pause, so a later click resumes
     * instead of restarting; only onFinished clears it.
     */
    private boolean            mNeedResumePlaying = false;
    private AudioPlayerHelper.ProgressListener progressListener = new AudioPlayerHelper.ProgressListener() {
        @Override
        public void onPrepared(int duration) {
            // Kept so that onFinished can restore the end label after the elapsed time has been
            // reset.
            mDuration = duration;
            updateDurationDisplay(0,duration);
        }

        @Override
        public void onProgress(int progress) {
            mSbProgress.setProgress(progress);
            mTvStartProgress.setText(TimeUtils.formatDuration(progress));
        }

        @Override
        public void onFinished() {
            mSbProgress.setProgress(0);
            mTvStartProgress.setText(TimeUtils.formatDuration(0L));
            mTvEndProgress.setText(TimeUtils.formatDuration(mDuration));
            mNeedResumePlaying = false;
            mIvPlay.setImageResource(R.drawable.ic_list_play);
            // The flag is already false here, so the next click goes through playAudio and starts
            // the track from the beginning.
            onStop();
        }
    };

    public SongAuditionView(@NonNull Context context) {
        this(context, null);
    }

    public SongAuditionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SongAuditionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, inflate returns this view itself, so the binding below looks up
        // the layout children that were just added to it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.widget_song_audition_view, this, true);
        ButterKnife.bind(this, rootView);
        // Both labels show zero, and the seek bar has a zero range, until the helper reports a
        // real duration in onPrepared.
        updateDurationDisplay(0, 0);
        mAudioPlayerHelper = new AudioPlayerHelper();
        // The helper and its listener are created once for the view's lifetime; setSongPath only
        // changes the path, not the helper.
        mAudioPlayerHelper.setProgressListener(progressListener);
    }

    public void setSongPath(String songPath) {
        mSongPath = songPath;
    }

    @OnClick(R.id.iv_play)
    public void onStartPlay() {
        // Example trace: first click, not playing and flag false, so playAudio runs and a true
        // result shows the pause icon; second click, playing, so it pauses; third click, not
        // playing and flag true, so it resumes.
        if (mAudioPlayerHelper.isPlaying()) {
            mNeedResumePlaying = true;
            onPause();
        } else if (mNeedResumePlaying) {
            onResume();
        } else {
            // If playAudio returns false, the flag stays false and the icon stays on play, so the
            // next click tries playAudio again.
            mNeedResumePlaying = mAudioPlayerHelper.playAudio(mSongPath);
            if (mNeedResumePlaying) {
                mIvPlay.setImageResource(R.drawable.ic_list_pause);
            }
        }
    }

    public void onPause() {
        // Pausing when nothing plays does nothing, and the icon is left as it is.
        if (mAudioPlayerHelper.isPlaying()) {
            mAudioPlayerHelper.pauseAudio();
            mIvPlay.setImageResource(R.drawable.ic_list_play);
        }
    }

    public void onResume() {
        // Guarded so that a host calling onResume from its own lifecycle changes nothing unless
        // audio was started and is now paused.
        if (!mAudioPlayerHelper.isPlaying() && mNeedResumePlaying) {
            mAudioPlayerHelper.resumeAudio();
            mIvPlay.setImageResource(R.drawable.ic_list_pause);
        }
    }

    /**
     * Leaves the flag and the icon untouched; onFinished resets those itself before calling this.
     */
    public void onStop() {
        mAudioPlayerHelper.stopAudio();
    }

    public void updateDurationDisplay(int start, int end) {
        mTvStartProgress.setText(TimeUtils.formatDuration(start));
        mTvEndProgress.setText(TimeUtils.formatDuration(end));
        // The seek bar range equals the duration, so the positions passed to onProgress map
        // directly onto the bar.
        mSbProgress.setMax(end);
    }
}
