/*
 * Describes one audio file as a greenDAO entity with a unique path, and doubles as a list row
 * whose itemType marks it as a song or an initial-letter header. The same fields travel three
 * ways: through the database columns, through a Parcel whose write and read orders must match
 * field by field, and out as a JSON string from toJson. getSizeFormat turns the byte count into a
 * short text with two decimals.
 */
package com.zalletia.musiceditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.Locale;

/**
 * 音频实体：数据库中的一首歌曲（路径唯一），也是列表中的一行（歌曲或首字母标题）。
 */
@Entity
public class Song implements Parcelable {

    /**
     * 文件来源类型：本地、裁剪、合成、格式转换、混音、声道处理、录音、变速变调、提取视频声音、空白音频
     */
    public static final int FILE_CHANGE_TYPE_LOCAL = 0;
    public static final int FILE_CHANGE_TYPE_CUT = 1;
    public static final int FILE_CHANGE_TYPE_COMPOSE = 2;
    public static final int FILE_CHANGE_TYPE_FORMAT = 3;
    public static final int FILE_CHANGE_TYPE_MIXING = 4;
    public static final int FILE_CHANGE_TYPE_STEREO = 5;
    public static final int FILE_CHANGE_TYPE_RECORD = 6;
    public static final int FILE_CHANGE_TYPE_SPEED_VOLUME = 7;
    public static final int FILE_CHANGE_TYPE_VIDEO = 8;
    public static final int FILE_CHANGE_TYPE_SPACE = 9;

    /**
     * 列表行类型：歌曲、首字母标题
     */
    public static final int Song = 0;
    /**
     * The two values of itemType: a song row or a header row.
     */
    public static final int Header = 1;

    /**
     * Null until greenDAO inserts the row and assigns the next key.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Unique, so inserting a second song with the same path is rejected by the database.
     */
    @Unique
    private String path;
    private String displayName;
    private String album;
    private String albumArt;
    private String artist;
    private int duration;
    private String years;
    private long size;
    private String format;
    /**
     * One of the FILE_CHANGE_TYPE values above: the feature that produced the file, or 0 for a
     * local file.
     */
    private int fileChangeType;
    private String initial;
    private int itemType;
    private Date createdAt;
    private Date updatedAt;

    /**
     * Sets every field as given, in the same order as the fields are declared above.
     */
    public Song(Long id, String path, String displayName, String album, String albumArt,
                String artist, int duration, String years, long size, String format,
                int fileChangeType, String initial, int itemType, Date createdAt, Date updatedAt) {
        this.id = id;
        this.path = path;
        this.displayName = displayName;
        this.album = album;
        this.albumArt = albumArt;
        this.artist = artist;
        this.duration = duration;
        this.years = years;
        this.size = size;
        this.format = format;
        this.fileChangeType = fileChangeType;
        this.initial = initial;
        this.itemType = itemType;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Song() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a new field must go in
     * at the same place in both. A leading 0 byte means the id was null, and -1 in either date
     * slot means that date was null.
     */
    protected Song(Parcel in) {
        id = in.readByte() == 0 ? null : in.readLong();
        path = in.readString();
        displayName = in.readString();
        album = in.readString();
        albumArt = in.readString();
        artist = in.readString();
        duration = in.readInt();
        years = in.readString();
        size = in.readLong();
        format = in.readString();
        fileChangeType = in.readInt();
        initial = in.readString();
        itemType = in.readInt();
        long created = in.readLong();
        createdAt = created == -1 ? null : new Date(created);
        long updated = in.readLong();
        updatedAt = updated == -1 ? null : new Date(updated);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag byte lets a null id survive, since writeLong alone cannot carry null.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(path);
        dest.writeString(displayName);
        dest.writeString(album);
        dest.writeString(albumArt);
        dest.writeString(artist);
        dest.writeInt(duration);
        dest.writeString(years);
        dest.writeLong(size);
        dest.writeString(format);
        dest.writeInt(fileChangeType);
        dest.writeString(initial);
        dest.writeInt(itemType);
        // Dates go as epoch milliseconds, with -1 standing for null.
        dest.writeLong(createdAt != null ? createdAt.getTime() : -1);
        dest.writeLong(updatedAt != null ? updatedAt.getTime() : -1);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild a Song from a Parcel, for example when it is
     * passed in an Intent extra.
     */
    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Boxes the primitive into the Long field.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * 列表中显示的标题，即文件名（不含后缀）
     */
    public String getTitle() {
        // Returns displayName itself, so the title and the display name never differ.
        return this.displayName;
    }

    public String getAlbum() {
        return this.album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbumArt() {
        return this.albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public String getArtist() {
        return this.artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getYears() {
        return this.years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * 文件大小，如 "512B"、"12.50KB"、"3.25MB"
     */
    public String getSizeFormat() {
        return formatSize(size);
    }

    /**
     * Picks the largest unit the size reaches, with 1024 as the step: 512 gives 512B, 1536 gives
     * 1536/1024 = 1.50KB, and 3407872 gives 3407872/1048576 = 3.25MB. Locale.CHINA keeps the
     * decimal point a dot whatever the device language.
     */
    static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fMB", size / 1024f / 1024f);
        } else {
            return String.format(Locale.CHINA, "%.2fGB", size / 1024f / 1024f / 1024f);
        }
    }

    public String getFormat() {
        return this.format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getFileChangeType() {
        return this.fileChangeType;
    }

    public void setFileChangeType(int fileChangeType) {
        this.fileChangeType = fileChangeType;
    }

    public String getInitial() {
        return this.initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return this.updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Builds a flat JSON object of every field, with dates as epoch milliseconds. org.json removes
     * a key whose value is null, so a null id, string or date leaves its key out; an unsaved song,
     * for example, has no id key.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("path", path);
            json.put("displayName", displayName);
            json.put("album", album);
            json.put("albumArt", albumArt);
            json.put("artist", artist);
            json.put("duration", duration);
            json.put("years", years);
            json.put("size", size);
            json.put("format", format);
            json.put("fileChangeType", fileChangeType);
            json.put("initial", initial);
            json.put("itemType", itemType);
            json.put("createdAt", createdAt != null ? createdAt.getTime() : null);
            json.put("updatedAt", updatedAt != null ? updatedAt.getTime() : null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
