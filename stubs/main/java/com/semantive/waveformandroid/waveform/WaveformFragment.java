/*
 * Stand-in for com.semantive.waveformandroid.waveform.WaveformFragment (waveform library, served
 * by no registry): a support Fragment that shows the song named by getFileName() as a waveform
 * with a start and an end marker, and plays it from the start marker to the end marker with a
 * MediaPlayer. The samples are read by Debian's ffmpeg (mono, 8000 Hz, 16-bit) in a background
 * thread; a file that ffmpeg cannot decode goes to onErrorLoadFile. Marker positions are pixels of
 * the waveform view (mStartPos, mEndPos, up to mMaxPos = its width); dragging a marker reports its
 * time in milliseconds to the WaveformCutTimeChangeListener, and setStartPosDisplay /
 * setEndPosDisplay move the markers to a time in seconds. The layout is built in code.
 */
package com.semantive.waveformandroid.waveform;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public abstract class WaveformFragment extends Fragment {

    private static final String TAG = "WaveformFragment";
    private static final int SAMPLE_RATE = 8000;
    /** Samples per frame of the waveform: 80 samples = 10 ms. */
    private static final int SAMPLES_PER_FRAME = 80;
    private static final int PLAYBACK_TICK_MS = 40;

    /** Told the marker times, in milliseconds, when the user drags a marker. */
    public interface WaveformCutTimeChangeListener {
        void updateStartTimedDisplay(int startTime);

        void updateEndTimedDisplay(int endTime);
    }

    protected WaveformView mWaveformView;
    protected MediaPlayer mPlayer;
    protected boolean mIsPlaying;
    protected int mStartPos;
    protected int mEndPos;
    protected int mMaxPos;

    private WaveformCutTimeChangeListener mWaveformCutTimeChangeListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Raised by each load, so that the result of an older load is dropped. */
    private int mLoadGeneration;
    private Process mDecodeProcess;
    private boolean mPositionsSet;
    /** Times asked for by setStartPosDisplay / setEndPosDisplay, in seconds; -1 if none. */
    private double mRequestedStartSeconds = -1;
    private double mRequestedEndSeconds = -1;
    private int mPlayEndMsec;

    private final Runnable mPlaybackTick = new Runnable() {
        @Override
        public void run() {
            if (!mIsPlaying || mPlayer == null) {
                return;
            }
            int now = mPlayer.getCurrentPosition();
            if (now >= mPlayEndMsec) {
                handlePause();
                return;
            }
            if (mWaveformView != null) {
                mWaveformView.setPlayback(mWaveformView.millisecsToPixels(now));
            }
            mHandler.postDelayed(this, PLAYBACK_TICK_MS);
        }
    };

    /** The path of the song to show. */
    protected abstract String getFileName();

    /** Stretches of the song drawn in their own colours; none by default. */
    protected List<Segment> getSegments() {
        return null;
    }

    /** Called on the main thread when the file cannot be decoded. */
    protected void onErrorLoadFile(String error) {
        Log.e(TAG, "cannot load " + getFileName() + ": " + error);
    }

    public void setWaveformCutTimeChangeListener(WaveformCutTimeChangeListener listener) {
        mWaveformCutTimeChangeListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        mWaveformView = new WaveformView(inflater.getContext());
        mWaveformView.setListener(new WaveformView.WaveformListener() {
            @Override
            public void waveformMarkerMoved(boolean startMarker, int pos) {
                onMarkerMoved(startMarker, pos);
            }

            @Override
            public void waveformSizeChanged(int oldWidth, int newWidth) {
                onWaveformSizeChanged(oldWidth, newWidth);
            }
        });
        root.addView(mWaveformView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    /**
     * Loads getFileName() again: stops playback, clears the waveform and decodes the file in the
     * background. Does nothing before the view exists.
     */
    protected void refreshDataDisplay() {
        if (mWaveformView == null) {
            return;
        }
        handlePause();
        releasePlayer();
        cancelLoad();
        mPositionsSet = false;
        mRequestedStartSeconds = -1;
        mRequestedEndSeconds = -1;
        mStartPos = 0;
        mEndPos = 0;
        mMaxPos = 0;
        mWaveformView.setWaveform(null, 0);
        mWaveformView.setParameters(0, 0);

        final String fileName = getFileName();
        if (fileName == null) {
            return;
        }
        final int generation = mLoadGeneration;
        Thread thread = new Thread(() -> decode(fileName, generation), "waveform-decode");
        thread.setDaemon(true);
        thread.start();
    }

    /** Runs in the background thread; hands the result to the main thread. */
    private void decode(final String fileName, final int generation) {
        Process process;
        try {
            process = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-i", fileName,
                    "-ac", "1", "-ar", String.valueOf(SAMPLE_RATE), "-f", "s16le", "-").start();
        } catch (IOException e) {
            postError(generation, "ffmpeg: " + e.getMessage());
            return;
        }
        synchronized (this) {
            if (generation != mLoadGeneration) {
                process.destroy();
                return;
            }
            mDecodeProcess = process;
        }
        final StringBuilder errors = new StringBuilder();
        final InputStream errorStream = process.getErrorStream();
        Thread errorReader = new Thread(() -> {
            byte[] buffer = new byte[1024];
            try {
                int n;
                while ((n = errorStream.read(buffer)) > 0) {
                    synchronized (errors) {
                        errors.append(new String(buffer, 0, n));
                        if (errors.length() > 2000) {
                            errors.delete(0, errors.length() - 2000);
                        }
                    }
                }
            } catch (IOException ignored) {
                // the process ended
            }
        }, "waveform-decode-errors");
        errorReader.setDaemon(true);
        errorReader.start();

        int[] peaks = new int[1024];
        int frames = 0;
        long samples = 0;
        int exitCode;
        try (InputStream in = new BufferedInputStream(process.getInputStream(), 1 << 16)) {
            byte[] buffer = new byte[SAMPLES_PER_FRAME * 2 * 64];
            int carry = -1;
            int peak = 0;
            int inFrame = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                for (int i = 0; i < n; i++) {
                    int b = buffer[i] & 0xff;
                    if (carry < 0) {
                        carry = b;
                        continue;
                    }
                    int sample = (short) (carry | (b << 8));
                    carry = -1;
                    peak = Math.max(peak, Math.abs(sample));
                    samples++;
                    if (++inFrame == SAMPLES_PER_FRAME) {
                        if (frames == peaks.length) {
                            peaks = Arrays.copyOf(peaks, frames * 2);
                        }
                        peaks[frames++] = peak;
                        peak = 0;
                        inFrame = 0;
                    }
                }
            }
            if (inFrame > 0) {
                if (frames == peaks.length) {
                    peaks = Arrays.copyOf(peaks, frames + 1);
                }
                peaks[frames++] = peak;
            }
            exitCode = process.waitFor();
            errorReader.join(1000);
        } catch (IOException | InterruptedException e) {
            process.destroy();
            postError(generation, "ffmpeg: " + e.getMessage());
            return;
        }

        if (exitCode != 0 || samples == 0) {
            String message;
            synchronized (errors) {
                message = errors.toString().trim();
            }
            postError(generation, message.isEmpty() ? "ffmpeg exit code " + exitCode : message);
            return;
        }
        final int[] framePeaks = Arrays.copyOf(peaks, frames);
        final double duration = samples / (double) SAMPLE_RATE;
        mHandler.post(() -> {
            if (generation != mLoadGeneration || mWaveformView == null) {
                return;
            }
            onFileLoaded(fileName, framePeaks, duration);
        });
    }

    private void postError(final int generation, final String error) {
        mHandler.post(() -> {
            if (generation == mLoadGeneration) {
                onErrorLoadFile(error);
            }
        });
    }

    private synchronized void cancelLoad() {
        mLoadGeneration++;
        if (mDecodeProcess != null) {
            mDecodeProcess.destroy();
            mDecodeProcess = null;
        }
    }

    private void onFileLoaded(String fileName, int[] peaks, double duration) {
        synchronized (this) {
            mDecodeProcess = null;
        }
        mWaveformView.setWaveform(peaks, duration);
        try {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(fileName);
            player.prepare();
            player.setOnCompletionListener(mp -> handlePause());
            mPlayer = player;
        } catch (Exception e) {
            // The waveform stays usable; only playing is not possible.
            Log.e(TAG, "cannot prepare the player for " + fileName, e);
            mPlayer = null;
        }
        if (mWaveformView.isInitialized()) {
            initPositions();
        }
        // Otherwise the view has no width yet; onWaveformSizeChanged sets the positions.
    }

    private void initPositions() {
        mMaxPos = mWaveformView.maxPos();
        mStartPos = mRequestedStartSeconds >= 0 ? clampToWave(mWaveformView.secondsToPixels(mRequestedStartSeconds)) : 0;
        mEndPos = mRequestedEndSeconds >= 0 ? clampToWave(mWaveformView.secondsToPixels(mRequestedEndSeconds)) : mMaxPos;
        mPositionsSet = true;
        updateDisplay();
    }

    private void onWaveformSizeChanged(int oldWidth, int newWidth) {
        if (mWaveformView == null || !mWaveformView.isInitialized()) {
            return;
        }
        if (!mPositionsSet || oldWidth <= 0) {
            initPositions();
            return;
        }
        mStartPos = (int) Math.round((double) mStartPos * newWidth / oldWidth);
        mEndPos = (int) Math.round((double) mEndPos * newWidth / oldWidth);
        mMaxPos = newWidth;
        updateDisplay();
    }

    private void onMarkerMoved(boolean startMarker, int pos) {
        if (!mPositionsSet) {
            return;
        }
        if (startMarker) {
            mStartPos = Math.max(0, Math.min(pos, mEndPos));
            updateDisplay();
            if (mWaveformCutTimeChangeListener != null) {
                mWaveformCutTimeChangeListener.updateStartTimedDisplay(mWaveformView.pixelsToMillisecs(mStartPos));
            }
        } else {
            mEndPos = Math.max(mStartPos, Math.min(pos, mMaxPos));
            if (mIsPlaying) {
                mPlayEndMsec = mWaveformView.pixelsToMillisecs(mEndPos);
            }
            updateDisplay();
            if (mWaveformCutTimeChangeListener != null) {
                mWaveformCutTimeChangeListener.updateEndTimedDisplay(mWaveformView.pixelsToMillisecs(mEndPos));
            }
        }
    }

    /** Moves the start marker to a time in seconds (kept until the song is loaded). */
    public void setStartPosDisplay(double seconds) {
        mRequestedStartSeconds = seconds;
        if (mPositionsSet && mWaveformView != null) {
            mStartPos = clampToWave(mWaveformView.secondsToPixels(seconds));
            updateDisplay();
        }
    }

    /** Moves the end marker to a time in seconds (kept until the song is loaded). */
    public void setEndPosDisplay(double seconds) {
        mRequestedEndSeconds = seconds;
        if (mPositionsSet && mWaveformView != null) {
            mEndPos = clampToWave(mWaveformView.secondsToPixels(seconds));
            if (mIsPlaying) {
                mPlayEndMsec = mWaveformView.pixelsToMillisecs(mEndPos);
            }
            updateDisplay();
        }
    }

    private int clampToWave(int pos) {
        return Math.max(0, Math.min(pos, mMaxPos));
    }

    private void updateDisplay() {
        if (mWaveformView == null) {
            return;
        }
        mWaveformView.setParameters(mStartPos, mEndPos);
        mWaveformView.setSegments(getSegments());
    }

    /**
     * Plays from the given pixel position to the end marker; while playing, pauses instead.
     */
    protected void onPlay(int startPosition) {
        if (mIsPlaying) {
            handlePause();
            return;
        }
        if (mPlayer == null || mWaveformView == null || !mPositionsSet) {
            return;
        }
        int startMsec = mWaveformView.pixelsToMillisecs(startPosition);
        mPlayEndMsec = mWaveformView.pixelsToMillisecs(mEndPos);
        if (startMsec >= mPlayEndMsec) {
            return;
        }
        mPlayer.seekTo(startMsec);
        mPlayer.start();
        mIsPlaying = true;
        mHandler.post(mPlaybackTick);
    }

    public void handlePause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        mIsPlaying = false;
        mHandler.removeCallbacks(mPlaybackTick);
        if (mWaveformView != null) {
            mWaveformView.setPlayback(-1);
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handlePause();
        cancelLoad();
        mPositionsSet = false;
        mWaveformView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }
}
