/*
 * A waveform fragment for the cutting screen that gets its audio path from arguments or
 * setFilePath and reloads the display only when that file exists. getSegments colors the regions
 * outside the selection and splits the selection itself into thirds. The fragment exposes its
 * playing state and player to callers, and plays from the selection start on request. If the file
 * fails to load, it asks the host EditCutActivity to show a convert dialog.
 */
package com.zalletia.musiceditor.ui;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zalletia.musiceditor.utils.FZFileHelper;
import com.semantive.waveformandroid.waveform.Segment;
import com.semantive.waveformandroid.waveform.WaveformFragment;

import java.util.Arrays;
import java.util.List;

public class CutWaveformFragment extends WaveformFragment {

    /**
     * Factory method to generate a new instance of the fragment for an audio file.
     *
     * @param file path of the audio file to use in the fragment.
     */
    public static CutWaveformFragment newInstance(String file) {
        CutWaveformFragment fragment = new CutWaveformFragment();

        Bundle args = new Bundle();
        args.putString("song", file);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * With no arguments, mFilePath stays null until setFilePath is called, and onViewCreated loads
     * nothing.
     */
    public static CutWaveformFragment newInstance() {
        return new CutWaveformFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mFilePath = getArguments().getString("song");
        }
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
        // If the file is missing, the path is only stored, and onViewCreated checks it again
        // later.
        if (FZFileHelper.isFileExists(mFilePath)) {
            refreshDataDisplay();
        }
    }

    @Override
    protected String getFileName() {
        return mFilePath;
    }

    /**
     * Set from the "song" argument or from setFilePath, and handed to the base fragment through
     * getFileName.
     */
    private String mFilePath;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This picks up a path that was set before the view existed.
        if (FZFileHelper.isFileExists(mFilePath)) {
            refreshDataDisplay();
        }
    }

    @Override
    protected List<Segment> getSegments() {
        // Splits the selection into three colored thirds, in seconds like the regions around it.
        // Integer division in pixels: with mStartPos = 10 and mEndPos = 110 the cut points are
        // 43 and 76 pixels.
        if (mWaveformView != null && mWaveformView.isInitialized()) {
            return Arrays.asList(
                    new Segment(0, mWaveformView.pixelsToSeconds(mStartPos), Color.parseColor("#e0bbfc")),
                    new Segment(mWaveformView.pixelsToSeconds(mStartPos),
                            mWaveformView.pixelsToSeconds(mStartPos + (mEndPos - mStartPos) / 3), Color.parseColor("#3676f5")),
                    new Segment(mWaveformView.pixelsToSeconds(mStartPos + (mEndPos - mStartPos) / 3),
                            mWaveformView.pixelsToSeconds(mStartPos + (mEndPos - mStartPos) / 3 * 2), Color.parseColor("#604cf9")),
                    new Segment(mWaveformView.pixelsToSeconds(mStartPos + (mEndPos - mStartPos) / 3 * 2),
                            mWaveformView.pixelsToSeconds(mEndPos), Color.parseColor("#7a31fc")),
                    new Segment(mWaveformView.pixelsToSeconds(mEndPos), mWaveformView.pixelsToSeconds(mMaxPos), Color.parseColor("#e0bbfc"))
            );
        } else {
            // Before the waveform is initialized, the raw positions are used as bounds, and only
            // the two outer regions are drawn, without thirds.
            return Arrays.asList(
                    new Segment(0, mStartPos, Color.parseColor("#e0bbfc")),
                    new Segment(mEndPos, mMaxPos, Color.parseColor("#e0bbfc"))
            );
        }
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public void startPlayCutSong() {
        // Playback starts at the selection's start position, not at zero.
        onPlay(mStartPos);
    }

    public MediaPlayer getPlayer() {
        return mPlayer;
    }

    @Override
    protected void onErrorLoadFile(String error) {
        // The host must be EditCutActivity or the cast throws; when the fragment is detached, the
        // error is dropped.
        if (getActivity() != null) {
            ((EditCutActivity) getActivity()).showConvertFileDialog();
        }
    }
}
