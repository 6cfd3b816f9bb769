/*
 * Drives audio recording for a record view and shows elapsed time while it runs. startRecord makes
 * this presenter the recorder's listener, names the file from a saved counter, creates the file,
 * starts the recorder and starts an RxJava one-second timer. Pause, stop and cancel each dispose
 * that timer before forwarding to the recorder. The finishRecord callback disposes it as well. The
 * one shared piece of state is mDisposableTime, which is replaced each time the timer starts. When
 * the recorder reports a copied file through finishCopyFile, the view is told on the UI thread.
 */
package com.zalletia.musiceditor.ui.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zalletia.musiceditor.base.BasePresenter;
import com.zalletia.musiceditor.record.AudioRecorder;
import com.zalletia.musiceditor.record.RecordStreamListener;
import com.zalletia.musiceditor.utils.FZSharedPreferencesHelper;
import com.zalletia.musiceditor.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RecordPresenter extends BasePresenter<RecordContact.View>
        implements RecordContact.Presenter, RecordStreamListener {
    private static final String TAG = "RecordPresenter";
    /**
     * Each presenter owns one recorder. startRecord registers this presenter as its listener, so
     * onRecording, finishRecord and finishCopyFile come back here.
     */
    private final AudioRecorder mAudioRecorder = new AudioRecorder();
    /**
     * Handle of the running elapsed-time timer, set in the timer's onSubscribe. It is null until
     * the first startRecord, and every pause, stop, cancel and finish path disposes it.
     */
    private Disposable mDisposableTime;

    public RecordPresenter(@NonNull RecordContact.View view) {
        super(view);
    }

    /**
     * 开始录音
     */
    @Override
    public void startRecord() {
        if (mAudioRecorder == null) {
            return;
        }
        mAudioRecorder.setListener(this);
        //计数器+1
        int count = FZSharedPreferencesHelper.getInstance().getInt("record_badge_count");
        count++;
        // The counter is saved back before the file is created, so each start uses a new number.
        // For example, a stored count of 4 gives the name 录音5 followed by the getRand(3) suffix,
        // and 5 is stored.
        String fileName = "录音" + count + TimeUtils.getRand(3);
        FZSharedPreferencesHelper.getInstance().putInt("record_badge_count", count);
        Log.d(TAG, "fileName = " + fileName);
        //新建文件
        mAudioRecorder.createDefaultAudio(fileName + "_record");
        //开始录音
        mAudioRecorder.startRecord();
        //开始计时
        startRecordTime();
    }

    /**
     * The timer is disposed before the recorder pauses, so no time ticks reach the view while
     * paused.
     */
    @Override
    public void pauseRecord() {
        if (mDisposableTime != null) {
            mDisposableTime.dispose();
        }
        if (mAudioRecorder != null) {
            mAudioRecorder.pauseRecord();
        }
    }

    /**
     * 停止录音
     */
    @Override
    public void stopRecord() {
        // Nothing is reported to the view here; the success path arrives later through
        // finishCopyFile.
        if (mDisposableTime != null) {
            mDisposableTime.dispose();
        }
        if (mAudioRecorder != null) {
            mAudioRecorder.stopRecord();
        }

    }

    /**
     * 取消录音
     */
    @Override
    public void cancelRecord() {
        // Same order as stopRecord, timer first and then recorder, but the recorder's cancelRecord
        // is called instead.
        Log.d(TAG, "cancelRecord --> ");
        if (mDisposableTime != null) {
            mDisposableTime.dispose();
        }
        if (mAudioRecorder != null) {
            mAudioRecorder.cancelRecord();
        }

    }

    @Override
    public void onRecording(byte[] buffer, int readSize, long decibel) {
        // Only the decibel value is logged; the buffer is not kept.
        Log.d("record_debug", "length = " + decibel);
    }

    @Override
    public void finishRecord() {
        Log.d(TAG, "finishRecord --> ");
        // Disposing a handle that stopRecord already disposed has no further effect in RxJava, so
        // doing it again here changes nothing.
        if (mDisposableTime != null) {
            mDisposableTime.dispose();
        }
    }

    @Override
    public void finishCopyFile(String fileName) {
        //切换到主线程通知界面
        ((Activity) mView.getContext()).runOnUiThread(() -> mView.showRecordSuccess(fileName));
    }

    /****************************************私有方法*****************************************************************************/

    /**
     * RxJava计时器计时
     */
    private void startRecordTime() {
        // The previous timer is disposed first so that two intervals never tick into the view at
        // once.
        if (mDisposableTime != null) {
            mDisposableTime.dispose();
        }

        // The first tick comes after one second, with aLong starting at 0, so the view shows 1000,
        // 2000, 3000 ms and so on, counted from when this timer started. After a pause, restarting
        // the timer counts again from its start.
        Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The handle is stored at subscribe time, so a pause that comes right
                        // after start can still dispose it.
                        mDisposableTime = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        Log.d(TAG, " time = " + aLong);
                        mView.showRecordTime((aLong + 1) * 1000);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors are only printed; the view is not told and no more ticks arrive.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
