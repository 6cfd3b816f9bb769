/*
 * Searches the storage root for audio files whose file name contains a key. The directory scan
 * runs on an io thread. For each file, a metadata lookup produces a Song, and matches are
 * collected in mSearchSongs. On the main thread, the scan shows the current path at most about
 * once every 800 ms. When the scan completes, the collected list is passed through
 * DBHelper.updateInitialHeader and handed to the view. Every subscription goes into mSubscriptions
 * so the next search can clear it.
 */
package com.zalletia.musiceditor.ui.presenter;

import android.support.annotation.NonNull;

import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.base.BasePresenter;
import com.zalletia.musiceditor.db.DBHelper;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.helper.LocalSongsHelper;
import com.zalletia.musiceditor.utils.DebugFileHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchSongPresenter extends BasePresenter<SearchSongContact.View> implements SearchSongContact.Presenter {
    /**
     * Matches for the current search. The metadata observer adds to it, and the scan's onComplete
     * reads it.
     */
    private List<Song> mSearchSongs = new ArrayList<>();
    //记录最后更新时间
    private long mLastRefreshTime = 0;

    public SearchSongPresenter(@NonNull SearchSongContact.View view) {
        super(view);
    }

    /**
     * 检索本地文件，如果文件为 空：显示暂无数据，非空，显示数据
     */
    @Override
    public void searchSongs(String searchKey) {
        // Clearing the earlier scan, its metadata subscriptions and results stops a previous
        // search from adding songs to this one.
        mSubscriptions.clear();
        mSearchSongs.clear();
        DebugFileHelper.writeLogMessageToDebugFile("searchSongs --> keyword = " + searchKey);
        LocalSongsHelper.instance().listFilesNoFilter(new File(AppDirectoryConstant.SD_ROOT_DIRECTORY))
                .subscribeOn(Schedulers.io())
                .doOnNext(file -> {
                    // Each file's metadata lookup runs here, on the scan's io thread, so every
                    // hit is in the list before onComplete of the scan.
                    getAudioMetadataToSong(file, searchKey);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                    }

                    @Override
                    public void onNext(File file) {
                        // Example: if the last refresh was 500 ms ago, the path is skipped; at 900
                        // ms it is shown and the clock resets. On the first search the field is 0,
                        // so the first file is shown.
                        long delay = System.currentTimeMillis() - mLastRefreshTime;
                        if (delay > 800) {
                            mLastRefreshTime = System.currentTimeMillis();
                            mView.showSearchPath(file.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A scan error ends the search; onComplete does not follow, so songs found
                        // so far are never shown.
                        mView.showSearchFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        mView.showSearchSuccess(DBHelper.updateInitialHeader(mSearchSongs));
                    }
                });
    }

    /**
     * 获取音频详细信息
     *
     * @param file
     */
    private void getAudioMetadataToSong(File file, String searchKey) {
        // Every lookup subscription is also kept in mSubscriptions, so clearing them at the next
        // search stops lookups still running.
        Observer<Song> audioObserver = new Observer<Song>() {
            @Override
            public void onSubscribe(Disposable d) {
                mSubscriptions.add(d);
            }

            @Override
            public void onNext(Song song) {
                if (song != null) {
                    String fileName = new File(song.getPath()).getName();
                    DebugFileHelper.writeLogMessageToDebugFile("searchSongs --> getAudioMetadataToSong fileName = " + fileName);
                    // The match is a case-sensitive substring test on the file name, not the
                    // song's title. For example, key "live" matches "alive.mp3" but not
                    // "Live.mp3".
                    if (fileName.contains(searchKey)) {
                        mSearchSongs.add(song);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A metadata error only skips this file. It does not reach the scan's observer, so
                // the scan goes on.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        };
        LocalSongsHelper.instance().getAudioMetadataToSong(file)
                .subscribe(audioObserver);
    }


}
