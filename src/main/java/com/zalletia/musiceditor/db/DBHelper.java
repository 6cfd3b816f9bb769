/*
 * Keeps the song table in step with the app's output directories on disk. Each LocalSongsHelper
 * scan yields a list of Song rows. The refresh methods delete the rows for the scanned change
 * type, or every row, and re-insert the fresh list through insertSongsToDB. getFileChangeTypeSongs
 * reads one type straight from the table instead. With the header flag set, updateInitialHeader
 * regroups a list by initial, with header rows for the list UI. Only refreshAllDirectoryFilesToDB
 * and getFileChangeTypeOtherSongs pick their own threads; the returned Observables run on whatever
 * scheduler the subscriber chooses.
 */
package com.zalletia.musiceditor.db;

import android.util.Log;

import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.greendao.SongDao;
import com.zalletia.musiceditor.helper.LocalSongsHelper;
import com.zalletia.musiceditor.utils.FZFileHelper;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DBHelper {
    private static final String TAG = "DBHelper";
    /**
     * The same six change types whose directories getFileChangeTypeOtherSongs scans.
     */
    private static final Integer[] OTHER_FILE_CHANGE_TYPE = new Integer[]{Song.FILE_CHANGE_TYPE_MIXING, Song.FILE_CHANGE_TYPE_STEREO, Song.FILE_CHANGE_TYPE_RECORD, Song.FILE_CHANGE_TYPE_SPEED_VOLUME, Song.FILE_CHANGE_TYPE_VIDEO, Song.FILE_CHANGE_TYPE_SPACE};

    /**
     * Rebuilds the whole table. concatArray subscribes to the nine directory scans one after
     * another, and collect appends each emitted list into a single ArrayList, so the table is
     * touched only after every scan has finished.
     */
    public static void refreshAllDirectoryFilesToDB() {
        Observable.concatArray(
                LocalSongsHelper.instance().getCutDirectoryAllSongs(),
                LocalSongsHelper.instance().getComposeDirectoryAllSongs(),
                LocalSongsHelper.instance().getFormatDirectoryAllSongs(),
                LocalSongsHelper.instance().getMixingDirectoryAllSongs(),
                LocalSongsHelper.instance().getRecordDirectoryAllSongs(),
                LocalSongsHelper.instance().getSpaceDirectoryAllSongs(),
                LocalSongsHelper.instance().getSpeedVolumeDirectoryAllSongs(),
                LocalSongsHelper.instance().getStereoDirectoryAllSongs(),
                LocalSongsHelper.instance().getVideoDirectoryAllSongs()
        ).collect(
                ArrayList::new,
                (BiConsumer<List<Song>, List<Song>>) List::addAll
        ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SingleObserver<List<Song>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(List<Song> songs) {
                // Wiping before inserting drops rows for files that are gone; if any scan fails,
                // onError runs instead and the old rows stay.
                DaoHelper.instance().getDaoSession().getSongDao().deleteAll();
                insertSongsToDB(songs);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Log.e(TAG, "refreshAllDirectoryFilesToDB --> error = " + e.getMessage());
            }
        });
    }

    /**
     * Rescans the cut directory and, for each list it emits, replaces only the rows typed as cut,
     * then passes that list on, with headers if asked.
     */
    public static Observable<List<Song>> getChangeCutSongs(boolean header) {
       return LocalSongsHelper.instance().getCutDirectoryAllSongs().flatMap(songs ->
                Observable.create(e -> {
                    // Deletes in SQL without detaching cached entities from the DAO's identity
                    // scope; the following insertOrReplace then writes the fresh rows.
                    DaoHelper.instance().getDaoSession().getSongDao().queryBuilder().where(SongDao.Properties.FileChangeType.eq(Song.FILE_CHANGE_TYPE_CUT)).buildDelete().executeDeleteWithoutDetachingEntities();
                    insertSongsToDB(songs);
                    // updateInitialHeader sorts the list in place and leaves out songs whose file
                    // is missing, so the emitted list can differ from what was just inserted.
                    if (header)  e.onNext(updateInitialHeader(songs));
                    else e.onNext(songs);
                    e.onComplete();
                })
        );
    }

    /**
     * Same delete-then-insert refresh as getChangeCutSongs, limited to the compose directory and
     * compose-typed rows.
     */
    public static Observable<List<Song>> getChangeComposeSongs(boolean header) {
        return LocalSongsHelper.instance().getComposeDirectoryAllSongs().flatMap(songs ->
                Observable.create(e -> {
                    DaoHelper.instance().getDaoSession().getSongDao().queryBuilder().where(SongDao.Properties.FileChangeType.eq(Song.FILE_CHANGE_TYPE_COMPOSE)).buildDelete().executeDeleteWithoutDetachingEntities();
                    insertSongsToDB(songs);
                    if (header)  e.onNext(updateInitialHeader(songs));
                    else e.onNext(songs);
                    e.onComplete();
                })
        );
    }

    /**
     * Same refresh for the format directory and format-typed rows.
     */
    public static Observable<List<Song>> getChangeFormatSongs(boolean header) {
        return LocalSongsHelper.instance().getFormatDirectoryAllSongs().flatMap(songs ->
                Observable.create(e -> {
                    DaoHelper.instance().getDaoSession().getSongDao().queryBuilder().where(SongDao.Properties.FileChangeType.eq(Song.FILE_CHANGE_TYPE_FORMAT)).buildDelete().executeDeleteWithoutDetachingEntities();
                    insertSongsToDB(songs);
                    if (header)  e.onNext(updateInitialHeader(songs));
                    else e.onNext(songs);
                    e.onComplete();
                })
        );
    }

    /**
     * Same refresh for the mixing directory and mixing-typed rows.
     */
    public static Observable<List<Song>> getChangeMixingSongs(boolean header) {
        return LocalSongsHelper.instance().getMixingDirectoryAllSongs().flatMap(songs ->
                Observable.create(e -> {
                    DaoHelper.instance().getDaoSession().getSongDao().queryBuilder().where(SongDao.Properties.FileChangeType.eq(Song.FILE_CHANGE_TYPE_MIXING)).buildDelete().executeDeleteWithoutDetachingEntities();
                    insertSongsToDB(songs);
                    if (header)  e.onNext(updateInitialHeader(songs));
                    else e.onNext(songs);
                    e.onComplete();
                })
        );
    }

    /**
     * Unlike the methods above, stereo and space lists come from the table without rescanning, so
     * they reflect the last refresh.
     */
    public static Observable<List<Song>> getChangeStereoSongs(boolean header) {
       return getFileChangeTypeSongs(header, Song.FILE_CHANGE_TYPE_STEREO);
    }

    public static Observable<List<Song>> getChangeSpaceSongs(boolean header) {
        return getFileChangeTypeSongs(header, Song.FILE_CHANGE_TYPE_SPACE);
    }

    /**
     * Scans six directories and hands the merged list to the given observer on the main thread;
     * nothing is written to the table and no headers are added.
     */
    public static void getFileChangeTypeOtherSongs(boolean header, SingleObserver<List<Song>> single) {
        Observable.concatArray(
                LocalSongsHelper.instance().getMixingDirectoryAllSongs(),
                LocalSongsHelper.instance().getRecordDirectoryAllSongs(),
                LocalSongsHelper.instance().getSpaceDirectoryAllSongs(),
                LocalSongsHelper.instance().getSpeedVolumeDirectoryAllSongs(),
                LocalSongsHelper.instance().getStereoDirectoryAllSongs(),
                LocalSongsHelper.instance().getVideoDirectoryAllSongs()
        ).collect(
                ArrayList::new,
                (BiConsumer<List<Song>, List<Song>>) List::addAll
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(single);
    }

    public static Observable<List<Song>> getFileChangeTypeSongs(boolean header, int fileChangeType) {
        return Observable.create(e -> {
            // Rows come back ordered by initial; updateInitialHeader sorts again, so the header
            // path does not rely on this order.
            List<Song> songs = DaoHelper.instance().getDaoSession().getSongDao().queryBuilder().where(SongDao.Properties.FileChangeType.eq(fileChangeType)).orderAsc(SongDao.Properties.Initial).list();
            if (header) e.onNext(updateInitialHeader(songs));
            else e.onNext(songs);
            e.onComplete();
        });
    }

    /**
     * Example: existing songs with initials B, A, A become header A, the two A songs, header B,
     * then the B song. A header is added only when a song whose file exists starts a new initial,
     * so a letter whose files are all missing gets none. Header rows carry only an item type and
     * an initial.
     */
    public static List<Song> updateInitialHeader(List<Song> songs) {
        List<Song> newSongs = new ArrayList<>();
        // Sorts the caller's list itself, not a copy.
        Collections.sort(songs, (o1, o2) -> o1.getInitial().compareTo(o2.getInitial()));
        String charInitial = "";
        for (Song song : songs) {
            if (FZFileHelper.isFileExists(song.getPath())) {
                if (charInitial.equals(song.getInitial())) newSongs.add(song);
                else  {
                    charInitial = song.getInitial();
                    Log.d(TAG, "updateInitialHeader --> charInitial = " + charInitial);
                    Song songHeader = new Song();
                    songHeader.setItemType(Song.Header);
                    songHeader.setInitial(charInitial);
                    newSongs.add(songHeader);
                    newSongs.add(song);
                }
            }
        }
        return newSongs;
    }

    public static void insertSongsToDB(List<Song> songs) {
        Log.d(TAG, "insertSongsToDB --> 插入数据库中的数据条数 size = " + songs.size());
        // Writes the whole list in one transaction; a song whose key is already stored replaces
        // that row, so reinserting the same songs does not duplicate them.
        DaoHelper.instance().getDaoSession().getSongDao().insertOrReplaceInTx(songs);
    }

    public static void insertSongToDB(Song song) {
        Log.d(TAG, "insertSongsToDB --> 插入数据库中的数据为 song = " + song.toJson());
        // Single-entity form of insertSongsToDB, also run in a transaction.
        DaoHelper.instance().getDaoSession().getSongDao().insertOrReplaceInTx(song);
    }
}
