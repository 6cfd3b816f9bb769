/*
 * Collects the device's local songs and videos and hands them out as RxJava Observables whose work
 * runs when they are subscribed to. The all-songs and all-videos calls query the Android
 * MediaStore and turn each row whose file still exists into an entity. The directory and search
 * calls instead walk the file tree with listFiles, keeping readable audio files, and read each
 * file's metadata through AudioHelper into a Song. The walk emits one list when it completes. One
 * shared instance is made by create(Context), and instance() only works after that. Song lists
 * from MediaStore and from search go through DBHelper.updateInitialHeader before they are emitted.
 */
package com.zalletia.musiceditor.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.db.DBHelper;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.entity.Video;
import com.zalletia.musiceditor.utils.DebugFileHelper;
import com.zalletia.musiceditor.utils.FZFileHelper;
import com.zalletia.musiceditor.utils.MediaFileUtils;
import com.zalletia.musiceditor.utils.PinyinUtils;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：本地歌曲实现助手
 */

public class LocalSongsHelper implements ILocalSongsHelper {
    static final String TAG = LocalSongsHelper.class.getSimpleName();
    /**
     * Set to true only inside create, right after singleton is assigned; instance() tests this
     * flag rather than singleton itself.
     */
    private static boolean isInit = false;
    private final Context mContext;
    /**
     * Volatile so the unlocked first check in create sees a fully built instance.
     */
    private static volatile LocalSongsHelper singleton = null;

    private LocalSongsHelper(Context context) {
        // The shared instance keeps the application context, not whatever Context the caller
        // passed, such as an Activity.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
     * locked test stops two racing callers from each building one. Later calls return the first
     * instance and ignore their own context.
     */
    public static LocalSongsHelper create(Context context) {
        if (singleton == null) {
            synchronized (AudioHelper.class) {
                if (singleton == null) {
                    singleton = new Builder(context)
                            .build();
                    isInit = true;
                }
            }
        }
        return singleton;
    }

    /**
     * Throws IllegalArgumentException until create has run at least once in this process.
     */
    public static LocalSongsHelper instance() {
        if (isInit) {
            return singleton;
        } else {
            throw new IllegalArgumentException("此方法必须在 create 方法之后调用!!!!");
        }
    }

    @Override
    public Observable<List<Video>> getLocalAllVideos() {
        return Observable.create(new ObservableOnSubscribe<List<Video>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Video>> emitter) {
                ContentResolver resolver = mContext.getContentResolver();
                List<Video> localAllVideos = new ArrayList<>();
                // A null projection returns every column. Rows come sorted by the MediaStore TITLE
                // column, although each Video takes its title from DISPLAY_NAME.
                Cursor videosCursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.TITLE);

                try {
                    if (videosCursor != null && videosCursor.moveToFirst()) {
                        do {
                            String path = videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            if (FZFileHelper.isFileExists(path)) {
                                localAllVideos.add(buildCursorToVideo(videosCursor, path));
                            }
                        } while (videosCursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "getLocalAllVideos--> msg = " + e.getMessage());
                    DebugFileHelper.writeLogMessageToDebugFile("getLocalAllVideos--> msg = " + e.getMessage());
                } finally {
                    // The cursor is closed in finally whether the loop finished or threw, and
                    // before anything is emitted.
                    if (videosCursor != null) {
                        videosCursor.close();
                    }
                }
                emitter.onNext(localAllVideos);
                emitter.onComplete();
            }
        });
    }

    @NonNull
    private Video buildCursorToVideo(Cursor videosCursor, String path) {
        int id = videosCursor.getInt(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
        String title = videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
        String resolution = videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION));
        long size = videosCursor.getLong(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
        long duration = videosCursor.getLong(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
        long date_modified = videosCursor.getLong(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
        // The first pinyin letter of the display name becomes the index initial; anything that is
        // not A–Z, or an empty title, falls into the "#" group.
        String firstPinYin = (PinyinUtils.getPingYin(title) + "#").substring(0, 1).toUpperCase();
        // For example, a title starting with "7" gives "7", which fails [A-Z], so the video goes
        // under "#".
        String initial = firstPinYin.matches("[A-Z]") ? firstPinYin.toUpperCase() : "#";
        return new Video(id, path, title, resolution, size, date_modified, duration, initial);
    }

    @Override
    public Observable<Boolean> deleteLocalSong(final String path) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                Log.d(TAG, "deleteLocalSong --> path = " + path);
                ContentResolver resolver = mContext.getContentResolver();
                int num = -1;
                try {
                    //删除歌曲
                    num = resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Audio.AudioColumns.DATA + "=?", new String[]{path});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // num stays -1 when delete threw and is 0 when no row matched, and both give
                // false.
                boolean isSuccess = num > 0;
                emitter.onNext(isSuccess);
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<List<Song>> getLocalAllSongs() {
        return Observable.create(new ObservableOnSubscribe<List<Song>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Song>> emitter) {
                ContentResolver resolver = mContext.getContentResolver();
                List<Song> localAllSongs = new ArrayList<>();
                Cursor musicCursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE);
                try {
                    if (musicCursor != null && musicCursor.moveToFirst()) {
                        do {
                            String path = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                            DebugFileHelper.writeLogMessageToDebugFile("getLocalAllSongs--> path = " + path);
                            Log.d(TAG, "getLocalAllSongs--> path = " + path);
                            // Only paths that exist and contain a dot somewhere are kept, so
                            // "/music/track" is skipped while "/music/track.mp3" is kept.
                            if (FZFileHelper.isFileExists(path) && path.contains(".")) {
                                localAllSongs.add(buildCursorToSong(musicCursor, path));
                            }
                        } while (musicCursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "getLocalAllSongs--> msg = " + e.getMessage());
                    DebugFileHelper.writeLogMessageToDebugFile("getLocalAllSongs--> msg = " + e.getMessage());
                } finally {
                    if (musicCursor != null) {
                        musicCursor.close();
                    }
                }
                // What is emitted is the list returned by updateInitialHeader, not necessarily
                // localAllSongs itself.
                emitter.onNext(DBHelper.updateInitialHeader(localAllSongs));
                emitter.onComplete();
            }
        });
    }

    @NonNull
    private Song buildCursorToSong(Cursor musicCursor, String path) {
        File sourceFile = new File(path);
        DebugFileHelper.writeLogMessageToDebugFile("buildCursorToSong --> path = " + path);
        Song song = new Song();
        song.setPath(path);
        String fileName = sourceFile.getName();
        int lastIndex = fileName.lastIndexOf(".");
        // Strips the last extension: "song.mp3" gives "song". A leading-dot name like ".hidden"
        // (index 0) and a name with no dot (index -1) both keep the whole name.
        String newFileName = fileName.substring(0, lastIndex <= 0 ? fileName.length() : lastIndex);
        song.setItemType(Song.Song);
        song.setDisplayName(musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
        song.setAlbum(musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)));
        String artist = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
        // MediaStore's "<unknown>" artist, matched in any case, becomes an empty string.
        song.setArtist("<unknown>".equalsIgnoreCase(artist) ? "" : artist);
        song.setDuration(musicCursor.getInt(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
        song.setYears(musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR)));
        song.setSize(sourceFile.length());

        String mimeType = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE));
        DebugFileHelper.writeLogMessageToDebugFile("buildCursorToSong --> mimeType = " + mimeType);
        // The format is the MIME subtype, so "audio/mpeg" becomes "mpeg". A MIME value with no
        // slash is stored whole.
        if (mimeType != null) {
            String[] splitMimeType = mimeType.split("/");
            if (splitMimeType.length > 1) {
                song.setFormat(splitMimeType[1]);
            } else {
                song.setFormat(mimeType);
            }
        } else {
            // With no MIME type, the guess is made from the file name: ".m4a" gives "mp4a-latm",
            // ".wav" gives "wav", and any other name gives "mpeg". The match is case-sensitive, so
            // "A.WAV" falls to "mpeg".
            String fallbackMimeType = fileName.endsWith(".m4a") ? "audio/mp4a-latm" : fileName.endsWith(".wav") ? "audio/wav" : "audio/mpeg";
            String[] splitMimeType = fallbackMimeType.split("/");
            if (splitMimeType.length > 1) {
                song.setFormat(splitMimeType[1]);
            } else {
                song.setFormat(fallbackMimeType);
            }
        }

        //build initial
        try {
            // Here the initial is lower case and comes from the short pinyin, unlike the videos'
            // upper-case initial; on a pinyin failure or an empty title it is left unset.
            song.setInitial(PinyinHelper.getShortPinyin(song.getDisplayName()).substring(0, 1).toLowerCase());
        } catch (Exception e) {
            e.printStackTrace();
            DebugFileHelper.writeLogMessageToDebugFile("buildCursorToSong --> error = " + e.getMessage());
        }

        // Marks the song as coming from the MediaStore scan, as opposed to the change types the
        // directory getters stamp.
        song.setFileChangeType(Song.FILE_CHANGE_TYPE_LOCAL);
        Log.d(TAG, "buildCursorToSong --> song = " + song.toJson());
        DebugFileHelper.writeLogMessageToDebugFile("buildCursorToSong --> song = " + song.toJson());
        return song;
    }

    @Override
    public Observable<List<Song>> getCutDirectoryAllSongs() {
        // Each directory getter pairs one app directory with the change type that AudioHelper
        // writes into every song found there.
        return getDirectoryAllSongs(AppDirectoryConstant.APP_CUT_DIRECTORY, Song.FILE_CHANGE_TYPE_CUT);
    }

    @Override
    public Observable<List<Song>> getComposeDirectoryAllSongs() {
        return getDirectoryAllSongs(AppDirectoryConstant.APP_COMPOSE_DIRECTORY, Song.FILE_CHANGE_TYPE_COMPOSE);
    }

    @Override
    public Observable<List<Song>> getMixingDirectoryAllSongs() {
        return getDirectoryAllSongs(AppDirectoryConstant.APP_MIXING_DIRECTORY, Song.FILE_CHANGE_TYPE_MIXING);
    }

    @Override

    public Observable<List<Song>> getStereoDirectoryAllSongs() {
        return getDirectoryAllSongs(AppDirectoryConstant.APP_STEREO_DIRECTORY, Song.FILE_CHANGE_TYPE_STEREO);
    }

    @Override
    public Observable<List<Song>> getRecordDirectoryAllSongs() {
        return getDirectoryAllSongs(AppDirectoryConstant.APP_RECORD_DIRECTORY, Song.FILE_CHANGE_TYPE_RECORD);
    }

    @Override
    public Observable<List<Song>> getFormatDirectoryAllSongs() {
        return getDirectoryAllSongs(AppDirectoryConstant.APP_FORMAT_DIRECTORY, Song.FILE_CHANGE_TYPE_FORMAT);
    }

    @Override
    public Observable<List<Song>> getVideoDirectoryAllSongs() {
        return getDirectoryAllSongs(AppDirectoryConstant.APP_VIDEO_DIRECTORY, Song.FILE_CHANGE_TYPE_VIDEO);
    }

    @Override
    public Observable<List<Song>> getSpeedVolumeDirectoryAllSongs() {
        return getDirectoryAllSongs(AppDirectoryConstant.APP_SPEED_VOLUME_DIRECTORY, Song.FILE_CHANGE_TYPE_SPEED_VOLUME);
    }

    @Override
    public Observable<List<Song>> getSpaceDirectoryAllSongs() {
        return getDirectoryAllSongs(AppDirectoryConstant.APP_SPACE_DIRECTORY, Song.FILE_CHANGE_TYPE_SPACE);
    }

    @Override
    public Observable<List<Song>> searchSongs(String name, Observer<String> observer) {
        return getDirectoryAllSongs(name);
    }

    /**
     * Songs for which AudioHelper returns null are dropped, and the list follows the walk's order.
     * If the directory does not exist, the walk emits nothing and an empty list is delivered.
     */
    private Observable<List<Song>> getDirectoryAllSongs(String path, final int changeType) {
        List<Song> songList = new ArrayList<>();
        return Observable.create(new ObservableOnSubscribe<List<Song>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Song>> emitter) {
                // The directory walk runs as its own inner subscription on the io scheduler, and
                // the outer emitter is driven only from its callbacks: one list on completion, or
                // the walk's error. Disposing the outer subscription disposes the walk.
                Observable.just(new File(path))
                        .flatMap(file -> LocalSongsHelper.this.listFiles(file))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Observer<File>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Links the inner walk to the outer emitter, so disposing the
                                // caller's subscription also stops the walk.
                                emitter.setDisposable(d);
                            }

                            @Override
                            public void onNext(File file) {
                                // The change type given by the directory getter is passed through,
                                // so songs from the cut directory are stamped
                                // FILE_CHANGE_TYPE_CUT, for example.
                                Song song = AudioHelper.instance().getAudioMetadataToSong(file.getAbsolutePath(), changeType);
                                if (song != null) {
                                    Log.d(TAG, "getDirectoryAllSongs --> song = " + song.toJson());
                                    DebugFileHelper.writeLogMessageToDebugFile("getDirectoryAllSongs --> song = " + song.toJson());
                                    songList.add(song);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // On error no list is emitted, so songs already gathered are not
                                // delivered.
                                emitter.onError(e);
                            }

                            @Override
                            public void onComplete() {
                                // The whole result comes as one list only after every file of the
                                // walk has been handled.
                                emitter.onNext(songList);
                                emitter.onComplete();
                            }
                        });
            }
        });
    }

    /**
     * Two chained flatMaps: the walk yields audio files, and each file becomes zero or one Song
     * stamped FILE_CHANGE_TYPE_LOCAL, wherever on the SD card it lies.
     */
    private Observable<List<Song>> getDirectoryAllSongs(String name) {
        List<Song> songList = new ArrayList<>();
        return Observable.create(new ObservableOnSubscribe<List<Song>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Song>> emitter) {
                Observable.just(new File(AppDirectoryConstant.SD_ROOT_DIRECTORY))
                        .flatMap(file -> LocalSongsHelper.this.listFiles(file))
                        .flatMap(file -> LocalSongsHelper.this.getAudioMetadataToSong(file))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Observer<Song>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                emitter.setDisposable(d);
                            }

                            @Override
                            public void onNext(Song song) {
                                // The match uses the file name with its extension, not the display
                                // name. The name "love" matches "lovesong.mp3" but not "Love.mp3",
                                // and the name "mp3" matches every ".mp3" file.
                                if (song != null && new File(song.getPath()).getName().contains(name)) {
                                    songList.add(song);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                emitter.onError(e);
                            }

                            @Override
                            public void onComplete() {
                                // Search results pass through updateInitialHeader, as the
                                // MediaStore song list does.
                                emitter.onNext(DBHelper.updateInitialHeader(songList));
                                emitter.onComplete();
                            }
                        });
            }
        });
    }


    /**
     * Recurses depth-first through subdirectories, merging each subtree's files into one stream.
     * Only regular files that exist, can be read and have an audio type by path reach subscribers.
     */
    private Observable<File> listFiles(File f) {
        if (f.isDirectory()) {
            // listFiles() returns null when the directory cannot be read; such a directory is
            // walked as an empty one.
            File[] files = f.listFiles();
            return Observable.fromArray(files == null ? new File[0] : files)
                    .flatMap(file -> LocalSongsHelper.this.listFiles(file));
        } else {
            // A path that is not a directory ends here. A path that does not exist fails exists()
            // and yields nothing, which is how a missing root gives an empty walk.
            return Observable.just(f)
                    .filter(fileIn -> fileIn.exists() && fileIn.canRead() && MediaFileUtils.isAudioFileType(fileIn.getAbsolutePath()));
        }
    }

    /**
     * Same walk as listFiles but without the audio-type check, so every readable file is emitted;
     * an unreadable directory is walked as an empty one.
     */
    public Observable<File> listFilesNoFilter(File f) {
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            return Observable.fromArray(files == null ? new File[0] : files)
                    .flatMap(file -> LocalSongsHelper.this.listFilesNoFilter(file));
        } else {
            return Observable.just(f)
                    .filter(fileIn -> fileIn.exists() && fileIn.canRead());
        }
    }

    /**
     * Emits at most one Song and then always completes, and errors from the check or the metadata
     * read go to onError. The song is always stamped FILE_CHANGE_TYPE_LOCAL.
     */
    public Observable<Song> getAudioMetadataToSong(File file) {
        return Observable.create(new ObservableOnSubscribe<Song>() {
            @Override
            public void subscribe(ObservableEmitter<Song> emitter) {
                // A non-audio file, or one with no metadata, completes without a song.
                if (MediaFileUtils.isAudioFileType(file.getAbsolutePath())) {
                    Song song = AudioHelper.instance().getAudioMetadataToSong(file.getAbsolutePath(), Song.FILE_CHANGE_TYPE_LOCAL);
                    if (song != null) {
                        emitter.onNext(song);
                    }
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * Only carries a Context to the private constructor. Its constructor is package-private, so
     * callers outside the package go through create.
     */
    public static class Builder {

        private Context mContext;

        Builder(Context context) {
            // Takes the application context here as well, so LocalSongsHelper receives it
            // whichever Context create was given.
            this.mContext = context.getApplicationContext();
        }

        public LocalSongsHelper build() {
            return new LocalSongsHelper(mContext);
        }
    }
}
