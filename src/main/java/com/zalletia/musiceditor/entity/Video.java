/*
 * A Parcelable value object for one local video, filled through the constructor and read through
 * getters; it crosses between screens as a Parcel. The Parcel constructor, writeToParcel and
 * CREATOR form one round trip, and getSizeFormat turns the byte count into text through
 * Song.formatSize.
 */
package com.zalletia.musiceditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地视频（来自媒体库）
 */
public class Video implements Parcelable {
    private int id;
    private String path;
    private String name;
    private String resolution;
    private long size;
    private long dateModified;
    private long duration;
    /**
     * 名称拼音的首字母（大写），非字母为 "#"
     */
    private String letters;

    public Video(int id, String path, String name, String resolution, long size, long dateModified, long duration, String letters) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.resolution = resolution;
        this.size = size;
        this.dateModified = dateModified;
        this.duration = duration;
        this.letters = letters;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: one int, three strings,
     * three longs, then letters. A new field must go into both methods at the same place in the
     * sequence.
     */
    protected Video(Parcel in) {
        id = in.readInt();
        path = in.readString();
        name = in.readString();
        resolution = in.readString();
        size = in.readLong();
        dateModified = in.readLong();
        duration = in.readLong();
        letters = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(resolution);
        dest.writeLong(size);
        dest.writeLong(dateModified);
        dest.writeLong(duration);
        dest.writeString(letters);
    }

    @Override
    public int describeContents() {
        // Zero because none of the fields is a file descriptor.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds a Video from an Intent or
     * Bundle.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getResolution() {
        return resolution;
    }

    /**
     * 文件大小，如 "12.50KB"、"3.25MB"
     */
    public String getSizeFormat() {
        return Song.formatSize(size);
    }

    public long getDuration() {
        return duration;
    }

    public String getLetters() {
        return letters;
    }
}
