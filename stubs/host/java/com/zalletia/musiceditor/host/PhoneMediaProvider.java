// Stand-in for the phone's media database behind MediaStore (the "media" content provider): the
// audio and video tables of each volume over SQLite, answering query, insert, update and delete on
// content://media/<volume>/audio/media[/<id>] and content://media/<volume>/video/media[/<id>].
package com.zalletia.musiceditor.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.MediaColumns;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps audio and video rows in two in-memory SQLite tables keyed by volume. Every query, update
 * and delete is narrowed to the URI's volume, and to its id for an item URI, with the caller's
 * selection ANDed after those. An insert takes its missing columns from the file through
 * MediaFacts unless a duration is given, and the given values win. Each change that touches a row
 * notifies the URI's observers.
 */
public class PhoneMediaProvider extends ContentProvider {

    private static final String AUDIO_TABLE = "audio";
    private static final String VIDEO_TABLE = "video";
    private static final int AUDIO = 1;
    private static final int AUDIO_ID = 2;
    private static final int VIDEO = 3;
    private static final int VIDEO_ID = 4;

    /** Columns both tables have. */
    private static final String COMMON_COLUMNS = MediaColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + MediaColumns.VOLUME_NAME + " TEXT, "
            + MediaColumns.DATA + " TEXT, "
            + MediaColumns.DISPLAY_NAME + " TEXT, "
            + MediaColumns.TITLE + " TEXT, "
            + MediaColumns.MIME_TYPE + " TEXT, "
            + MediaColumns.SIZE + " INTEGER, "
            + MediaColumns.DATE_ADDED + " INTEGER, "
            + MediaColumns.DATE_MODIFIED + " INTEGER, "
            + MediaColumns.DURATION + " INTEGER, "
            + MediaColumns.ARTIST + " TEXT, "
            + MediaColumns.ALBUM + " TEXT";

    private final UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper mDatabase;

    @Override
    public boolean onCreate() {
        mMatcher.addURI(MediaStore.AUTHORITY, "*/audio/media", AUDIO);
        mMatcher.addURI(MediaStore.AUTHORITY, "*/audio/media/#", AUDIO_ID);
        mMatcher.addURI(MediaStore.AUTHORITY, "*/video/media", VIDEO);
        mMatcher.addURI(MediaStore.AUTHORITY, "*/video/media/#", VIDEO_ID);
        // an in-memory database: it lives as long as this phone (one run), and clearing the app's
        // cache does not touch it
        mDatabase = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + AUDIO_TABLE + " (" + COMMON_COLUMNS + ", "
                        + AudioColumns.ALBUM_ARTIST + " TEXT, "
                        + AudioColumns.YEAR + " INTEGER, "
                        + AudioColumns.IS_MUSIC + " INTEGER, "
                        + AudioColumns.IS_RINGTONE + " INTEGER, "
                        + AudioColumns.IS_NOTIFICATION + " INTEGER, "
                        + AudioColumns.IS_ALARM + " INTEGER)");
                db.execSQL("CREATE TABLE " + VIDEO_TABLE + " (" + COMMON_COLUMNS + ", "
                        + MediaStore.Video.VideoColumns.RESOLUTION + " TEXT, "
                        + MediaColumns.WIDTH + " INTEGER, "
                        + MediaColumns.HEIGHT + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public void shutdown() {
        mDatabase.close();
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, whereas the phone's media provider reports a MIME type for its
        // media directory and item URIs.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = mDatabase.getReadableDatabase().query(table(uri), projection,
                where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * A row for a file is completed from the file itself, as the phone's provider scans a file
     * it is told about; the given values win.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        if (isItem(uri)) {
            throw new UnsupportedOperationException("Invalid URI " + uri);
        }
        ContentValues row = new ContentValues();
        String path = values.getAsString(MediaColumns.DATA);
        if (path != null && !values.containsKey(MediaColumns.DURATION)) {
            File file = new File(path);
            row.putAll(columnsOf(file, MediaFacts.read(file), VIDEO_TABLE.equals(table)));
        }
        row.putAll(values);
        row.put(MediaColumns.VOLUME_NAME, volume(uri));
        if (!row.containsKey(MediaColumns.DATE_ADDED)) {
            row.put(MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        long id = mDatabase.getWritableDatabase().insert(table, null, row);
        if (id < 0) {
            return null;
        }
        Uri itemUri = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(itemUri, null);
        return itemUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mDatabase.getWritableDatabase().update(table(uri), values,
                where(uri, selection), whereArgs(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes rows only and leaves the file on storage, whereas the phone's media provider
        // also deletes the file of a media row it deletes.
        int count = mDatabase.getWritableDatabase().delete(table(uri),
                where(uri, selection), whereArgs(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * The columns the phone's scanner fills for a media file; facts is null when no decoder can
     * read it, leaving only what the file system tells.
     */
    static ContentValues columnsOf(File file, MediaFacts facts, boolean video) {
        ContentValues values = new ContentValues();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        values.put(MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaColumns.DISPLAY_NAME, name);
        values.put(MediaColumns.SIZE, file.length());
        values.put(MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        values.put(MediaColumns.MIME_TYPE, MediaFacts.mimeTypeOf(name));
        values.put(MediaColumns.TITLE, dot > 0 ? name.substring(0, dot) : name);
        if (facts == null) {
            return values;
        }
        if (facts.title != null && !facts.title.isEmpty()) {
            values.put(MediaColumns.TITLE, facts.title);
        }
        values.put(MediaColumns.DURATION, facts.durationMs);
        // a phone lists untagged songs under "<unknown>" and the folder's name
        values.put(MediaColumns.ARTIST, facts.artist != null ? facts.artist : MediaStore.UNKNOWN_STRING);
        File folder = file.getAbsoluteFile().getParentFile();
        values.put(MediaColumns.ALBUM, facts.album != null ? facts.album
                : folder != null ? folder.getName() : MediaStore.UNKNOWN_STRING);
        if (video) {
            if (facts.width > 0 && facts.height > 0) {
                values.put(MediaColumns.WIDTH, facts.width);
                values.put(MediaColumns.HEIGHT, facts.height);
                values.put(MediaStore.Video.VideoColumns.RESOLUTION, facts.width + "x" + facts.height);
            }
        } else {
            values.put(AudioColumns.ALBUM_ARTIST, facts.albumArtist);
            values.put(AudioColumns.YEAR, facts.year());
            values.put(AudioColumns.IS_MUSIC, 1);
        }
        return values;
    }

    private String table(Uri uri) {
        switch (mMatcher.match(uri)) {
            case AUDIO:
            case AUDIO_ID:
                return AUDIO_TABLE;
            case VIDEO:
            case VIDEO_ID:
                return VIDEO_TABLE;
            default:
                // Only the audio and video media tables are served; the phone's provider also
                // answers image, file, album, artist, genre and playlist URIs, which throw here.
                throw new UnsupportedOperationException("Unknown URI " + uri);
        }
    }

    private boolean isItem(Uri uri) {
        int match = mMatcher.match(uri);
        return match == AUDIO_ID || match == VIDEO_ID;
    }

    /** The phone's primary shared storage answers to both names. */
    private static String volume(Uri uri) {
        String volume = uri.getPathSegments().get(0);
        return MediaStore.VOLUME_EXTERNAL_PRIMARY.equals(volume) ? MediaStore.VOLUME_EXTERNAL : volume;
    }

    /** The rows of the URI's volume (and item), within the caller's selection. */
    private String where(Uri uri, String selection) {
        String where = MediaColumns.VOLUME_NAME + "=?";
        if (isItem(uri)) {
            where += " AND " + MediaColumns._ID + "=?";
        }
        if (selection != null && !selection.isEmpty()) {
            where += " AND (" + selection + ")";
        }
        return where;
    }

    private String[] whereArgs(Uri uri, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        args.add(volume(uri));
        if (isItem(uri)) {
            args.add(uri.getLastPathSegment());
        }
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }
}
