/*
 * Stand-in for com.github.piasy.rxandroidaudio.RxAudioPlayer (from the RxAndroidAudio library,
 * which no Maven registry serves): one shared android.media.MediaPlayer behind Rx. play(config)
 * stops whatever played before, prepares and starts the file, emits true once it plays, completes
 * when the file has played to its end, and fails when the file cannot be played. stopPlay releases
 * the player (getMediaPlayer is then null); pause and resume act on the current player.
 */
package com.github.piasy.rxandroidaudio;

import android.media.MediaPlayer;

import io.reactivex.Observable;

public class RxAudioPlayer {

    private static volatile RxAudioPlayer sInstance;

    private MediaPlayer mPlayer;

    private RxAudioPlayer() {
    }

    public static RxAudioPlayer getInstance() {
        if (sInstance == null) {
            synchronized (RxAudioPlayer.class) {
                if (sInstance == null) {
                    sInstance = new RxAudioPlayer();
                }
            }
        }
        return sInstance;
    }

    public Observable<Boolean> play(final PlayConfig config) {
        return Observable.create(emitter -> {
            stopPlay();
            final MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(config.mAudioFile.getAbsolutePath());
                player.setLooping(config.mLooping);
                player.setVolume(config.mLeftVolume, config.mRightVolume);
                player.setOnCompletionListener(mp -> {
                    if (!config.mLooping) {
                        emitter.onComplete();
                    }
                });
                player.setOnErrorListener((mp, what, extra) -> {
                    emitter.tryOnError(new IllegalStateException(
                            "MediaPlayer error what = " + what + " extra = " + extra));
                    return true;
                });
                synchronized (this) {
                    mPlayer = player;
                }
                player.prepare();
                player.start();
                emitter.onNext(true);
            } catch (Exception e) {
                synchronized (this) {
                    if (mPlayer == player) {
                        mPlayer = null;
                    }
                }
                player.release();
                emitter.tryOnError(e);
            }
        });
    }

    public synchronized boolean stopPlay() {
        if (mPlayer == null) {
            return false;
        }
        MediaPlayer player = mPlayer;
        mPlayer = null;
        player.setOnCompletionListener(null);
        player.setOnErrorListener(null);
        try {
            player.stop();
        } catch (IllegalStateException e) {
            // not started yet: nothing to stop
        }
        player.release();
        return true;
    }

    public synchronized boolean pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            return true;
        }
        return false;
    }

    public synchronized boolean resume() {
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
            return true;
        }
        return false;
    }

    public synchronized MediaPlayer getMediaPlayer() {
        return mPlayer;
    }
}
