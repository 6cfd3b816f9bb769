/*
 * Plays one audio file through the shared RxAudioPlayer and reports its duration, its position
 * every 500 ms and its end to a ProgressListener. playAudio checks the decoded path, then starts
 * playback on an io thread with callbacks on the main thread; the first onNext reports the
 * duration and starts a polling timer whose Disposable is kept in mProgressDisposable. pauseAudio
 * cancels that timer, resumeAudio restarts it, and stopAudio cancels it before stopping the
 * player. The isPlayAudio flag is set by playAudio and cleared by stopAudio or a playback error,
 * and it gates pause, resume and stop, while isPlaying asks the MediaPlayer directly.
 */
package com.zalletia.musiceditor.helper;

import android.net.Uri;
import android.util.Log;

import com.zalletia.musiceditor.utils.DebugFileHelper;
import com.zalletia.musiceditor.utils.FZFileHelper;
import com.github.piasy.rxandroidaudio.PlayConfig;
import com.github.piasy.rxandroidaudio.RxAudioPlayer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AudioPlayerHelper {
    private static final String TAG = AudioPlayerHelper.class.getSimpleName(); //打印Log的TAG

    private final RxAudioPlayer mRxAudioPlayer; //音频播放器
    private Disposable mProgressDisposable; //音频播放进度观察对象
    private boolean isPlayAudio; //是否正在播放
    private ProgressListener mProgressListener; //音频播放进度监听器

    public AudioPlayerHelper() {
        mRxAudioPlayer = RxAudioPlayer.getInstance();
    }

    /**
     * 设置音频播放进度监听器
     */
    public void setProgressListener(ProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    /**
     * 播放歌曲
     *
     * @param filePath 音频播放路径
     */
    public boolean playAudio(String filePath) {
        Log.d(TAG, "playAudio --> filePath = " + filePath);
        DebugFileHelper.writeLogMessageToDebugFile("playAudio --> filePath = " + filePath);

        // Uri.decode turns percent escapes back into characters, so "a%20b.mp3" becomes "a b.mp3"
        // and matches the file on disk.
        final String audioPath = Uri.decode(filePath);
        boolean fileExit = FZFileHelper.isFileExists(audioPath);

        // A missing file returns false before the player or the flag is touched, so any earlier
        // playback state is left as it was.
        if (!fileExit) {
            return false;
        }

        Log.d(TAG, "playAudio --> 准备开始播放歌曲 = " + audioPath);

        final PlayConfig playConfig = PlayConfig.file(new File(audioPath))
                .looping(false)
                .leftVolume(1.0f)
                .rightVolume(1.0f)
                .build();

        // Playback starts asynchronously. The method returns true before the player has prepared;
        // a playback error later clears the playing flag and tells the listener it finished.
        mRxAudioPlayer.play(playConfig)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(TAG, "playAudio --> 开始播放歌曲 = " + audioPath);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (mProgressListener != null) {
                            // The emitted Boolean is ignored; its arrival is taken as the point
                            // where the MediaPlayer is ready, so the duration in milliseconds is
                            // read here and polling starts only after it.
                            mProgressListener.onPrepared(mRxAudioPlayer.getMediaPlayer().getDuration());
                        }
                        updateAudioProgress(); //更新进度条进度
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        isPlayAudio = false;
                        if (mProgressListener != null) {
                            mProgressListener.onFinished();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Cancelling the timer on completion stops position reports after the end;
                        // isPlayAudio is not cleared here, so stopAudio still calls stopPlay
                        // afterwards.
                        if (mProgressDisposable != null && !mProgressDisposable.isDisposed()) {
                            mProgressDisposable.dispose(); //停止进度监听
                        }
                        if (mProgressListener != null) {
                            mProgressListener.onFinished();
                        }
                    }
                });

        // This flag gates pause, resume and stop. A failed asynchronous play clears it again.
        isPlayAudio = true; //记录正在播放的状态
        return true;
    }

    /**
     * 更新音频播放进度
     */
    private void updateAudioProgress() {
        // Disposing any earlier timer keeps one poller at a time; without it, resumeAudio or a
        // second onNext would leave two timers each reporting positions.
        if (mProgressDisposable != null && !mProgressDisposable.isDisposed()) {
            mProgressDisposable.dispose(); //停止进度监听
        }

        // A zero initial delay makes the first tick fire at once, then every 500 ms, so a 10 s
        // track gives about 21 progress callbacks.
        Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The Disposable is kept so pause, stop and completion can cancel this
                        // timer from outside the observer.
                        mProgressDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // The player can be released by stopAudio while a tick is already queued
                        // on the main thread, so a null MediaPlayer just skips that tick.
                        if (mProgressListener != null && mRxAudioPlayer.getMediaPlayer() != null) {
                            mProgressListener.onProgress(mRxAudioPlayer.getMediaPlayer().getCurrentPosition());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 暂停歌曲
     */
    public void pauseAudio() {
        // Both the flag and a live MediaPlayer are needed; pausing also cancels the timer so no
        // position is reported while paused.
        if (mRxAudioPlayer != null && isPlayAudio && mRxAudioPlayer.getMediaPlayer() != null) {
            mRxAudioPlayer.pause(); //播放暂停
            //停止进度监听
            if (mProgressDisposable != null) {
                mProgressDisposable.dispose();
            }
        }
    }

    /**
     * 恢复当前播放的歌曲
     */
    public void resumeAudio() {
        if (mRxAudioPlayer != null && isPlayAudio && mRxAudioPlayer.getMediaPlayer() != null) {
            mRxAudioPlayer.resume(); //播放继续
            // Restarting the poller gives an immediate tick, so the listener sees the resume
            // position without waiting 500 ms.
            updateAudioProgress(); //重新开始进度监听
        }
    }

    /**
     * 停止歌曲
     */
    public void stopAudio() {
        // The timer is cancelled before stopPlay so no tick reads the player while it is being
        // stopped.
        if (mRxAudioPlayer != null && isPlayAudio) {
            //停止进度监听
            if (mProgressDisposable != null) {
                mProgressDisposable.dispose();
            }
            mRxAudioPlayer.stopPlay(); //播放停止
            isPlayAudio = false; //更新播放状态
        }
    }

    /**
     * 是否正在播放歌曲
     */
    public boolean isPlaying() {
        // Unlike isPlayAudio, this reads the MediaPlayer itself, so it returns false while paused
        // even though the flag is still true.
        return mRxAudioPlayer.getMediaPlayer() != null && mRxAudioPlayer.getMediaPlayer().isPlaying();
    }

    /**
     * 音频播放进度监听器接口
     */
    public interface ProgressListener {
        void onPrepared(int duration); //准备音频播放
        void onProgress(int progress); //监听音频播放进度
        void onFinished(); //监听音频播放结束
    }

}
