/*
 * Clears the app's cache on a background thread, then reports on the main thread. The background
 * work resets shared preferences, calls deleteDirectoryFile with false on ten AppDirectoryConstant
 * directories, and deletes the badge count file. After that it emits true. The loading dialog
 * opened first is dismissed in both outcomes, and the view gets success or the exception's
 * message.
 */
package com.zalletia.musiceditor.ui.presenter;

import android.support.annotation.NonNull;

import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.base.BasePresenter;
import com.zalletia.musiceditor.utils.FZFileHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class HomePresenter extends BasePresenter<HomeContact.View> implements HomeContact.Presenter {

    public HomePresenter(@NonNull HomeContact.View view) {
        super(view);
    }

    @Override
    public void clearCacheFile() {
        showLoadingDialog();
        // The body runs on the io scheduler. An exception thrown here is sent to onError, and
        // every later deletion step is skipped.
        Observable.<Boolean>create(e -> {
            // Uses the view's context from the background thread to reset preferences before any
            // files are touched.
            FZFileHelper.cleanSharedPreference(mView.getContext());

            // Each directory gets the same false flag, passed through to FZFileHelper as given.
            FZFileHelper.deleteDirectoryFile(new File(AppDirectoryConstant.APP_TEMP_DIRECTORY), false);
            FZFileHelper.deleteDirectoryFile(new File(AppDirectoryConstant.APP_CUT_DIRECTORY), false);
            FZFileHelper.deleteDirectoryFile(new File(AppDirectoryConstant.APP_COMPOSE_DIRECTORY), false);
            FZFileHelper.deleteDirectoryFile(new File(AppDirectoryConstant.APP_MIXING_DIRECTORY), false);
            FZFileHelper.deleteDirectoryFile(new File(AppDirectoryConstant.APP_STEREO_DIRECTORY), false);
            FZFileHelper.deleteDirectoryFile(new File(AppDirectoryConstant.APP_RECORD_DIRECTORY), false);

            FZFileHelper.deleteDirectoryFile(new File(AppDirectoryConstant.APP_FORMAT_DIRECTORY), false);
            FZFileHelper.deleteDirectoryFile(new File(AppDirectoryConstant.APP_VIDEO_DIRECTORY), false);
            FZFileHelper.deleteDirectoryFile(new File(AppDirectoryConstant.APP_SPEED_VOLUME_DIRECTORY), false);

            FZFileHelper.deleteDirectoryFile(new File(AppDirectoryConstant.APP_SPACE_DIRECTORY), false);

            // The badge count file is removed on its own, after all the directory calls.
            FZFileHelper.deleteFile(AppDirectoryConstant.APP_BADGE_COUNT_FILE);

            // true is the only value ever emitted, so reaching here means every step returned
            // without throwing.
            e.onNext(true);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Held in the inherited mSubscriptions along with the presenter's other
                        // subscriptions.
                        mSubscriptions.add(d);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        dismissLoadingDialog();

                        // The only value emitted is true, so on this path success is always
                        // reported.
                        if (result) {
                            mView.showClearCacheSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        // Any exception from the background steps ends up here, and its message
                        // goes to the view.
                        mView.showClearCacheFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
