/*
 * Loads all local videos through LocalSongsHelper on the IO scheduler and delivers the list, or
 * the error message, to the view on the main thread.
 */
package com.zalletia.musiceditor.ui.presenter;

import android.support.annotation.NonNull;

import com.zalletia.musiceditor.base.BasePresenter;
import com.zalletia.musiceditor.entity.Video;
import com.zalletia.musiceditor.helper.LocalSongsHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class VideoPresenter extends BasePresenter<VideoContact.View> implements VideoContact.Presenter {

    public VideoPresenter(@NonNull VideoContact.View view) {
        super(view);
    }

    @Override
    public void loadVideos() {
        // Each call builds a new subscription, so calling it twice delivers two lists to the view.
        LocalSongsHelper.instance().getLocalAllVideos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Video>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is kept in the base class's mSubscriptions, which lets
                        // the presenter's unsubscribe dispose a load still running.
                        mSubscriptions.add(d);
                    }

                    @Override
                    public void onNext(List<Video> videos) {
                        mView.onVideosLoaded(videos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The stack trace is printed and only the message reaches the view;
                        // onComplete does nothing because the list arrives in onNext.
                        mView.handleError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
