/*
 * Loads a song list for the view according to a type code. The local, cut, compose and convert
 * types share one Observer. Each source is subscribed on an io thread and observed on the main
 * thread, its disposable is added to mSubscriptions, and every emitted list goes straight to
 * onSongsLoaded. The other type uses a DBHelper call that takes its own SingleObserver, and its
 * list passes through updateInitialHeader before reaching the view.
 */
package com.zalletia.musiceditor.ui.presenter;

import android.support.annotation.NonNull;
import android.util.Log;

import com.zalletia.musiceditor.base.BasePresenter;
import com.zalletia.musiceditor.db.DBHelper;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.helper.LocalSongsHelper;
import com.zalletia.musiceditor.utils.DebugFileHelper;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SongPresenter extends BasePresenter<SongContact.View> implements SongContact.Presenter {

    private static final String TAG = "SongPresenter";

    public SongPresenter(@NonNull SongContact.View view) {
        super(view);
    }

    /**
     * 加载本地音乐
     *
     * @param type
     */
    @Override
    public void loadSongs(int type) {
        DebugFileHelper.writeLogMessageToDebugFile("SongPresenter --> loadSongs type = " + type);

        // Shared by the four Observable-based cases. A list is passed on unchanged and onComplete
        // does nothing, so an empty list still reaches onSongsLoaded.
        Observer<List<Song>> listObserver = new Observer<List<Song>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mSubscriptions.add(d);
            }

            @Override
            public void onNext(List<Song> songs) {
                mView.onSongsLoaded(songs);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.handleError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        // A value that matches no TYPE_ constant falls through the switch: no query runs and the
        // view gets no callback.
        switch (type) {
            case SongContact.TYPE_LOCAL:
                // Unlike the database cases, this local list comes from LocalSongsHelper and is
                // not passed through updateInitialHeader here.
                LocalSongsHelper.instance().getLocalAllSongs()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(listObserver);
                break;
            case SongContact.TYPE_CUT:
                DBHelper.getChangeCutSongs(true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(listObserver);
                break;
            case SongContact.TYPE_COMPOSE:
                DBHelper.getChangeComposeSongs(true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(listObserver);
                break;
            case SongContact.TYPE_CONVERT:
                DBHelper.getChangeFormatSongs(true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(listObserver);
                break;
            case SongContact.TYPE_OTHER:
                // The other-type query takes its own SingleObserver. Its disposable is added to
                // mSubscriptions, and an error reaches the view's handleError too.
                DBHelper.getFileChangeTypeOtherSongs(true, new SingleObserver<List<Song>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                    }

                    @Override
                    public void onSuccess(List<Song> songs) {
                        mView.onSongsLoaded(DBHelper.updateInitialHeader(songs));
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.e(TAG, "refreshAllDirectoryFilesToDB --> error = " + e.getMessage());
                        mView.handleError(e.getMessage());
                    }
                });
                break;
        }
    }
}
