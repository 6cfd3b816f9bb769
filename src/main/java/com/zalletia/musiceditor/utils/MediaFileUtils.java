/*
 * Decides whether a path names an audio file by looking up its last suffix in a fixed set of
 * lowercase extensions.
 */
package com.zalletia.musiceditor.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 按文件后缀判断媒体文件类型
 */
public class MediaFileUtils {

    /**
     * Entries are lowercase and carry no dot, matching the suffix form that isAudioFileType
     * builds.
     */
    private static final Set<String> AUDIO_FILE_SUFFIXES = new HashSet<>(Arrays.asList(
            "mp3", "mpga", "m4a", "aac", "wav", "amr", "awb", "wma", "ogg", "oga", "opus",
            "flac", "mka", "ape", "mid", "midi", "xmf", "mxmf", "rtttl", "rtx", "ota", "imy", "smf"));

    /**
     * 是否音频文件，后缀不区分大小写，如 "a/b.MP3" 为 true，"a/b.mp4" 为 false
     */
    public static boolean isAudioFileType(String path) {
        if (path == null) {
            return false;
        }
        int dotIndex = path.lastIndexOf('.');
        // "song" has no dot and "song." has nothing after it, so both are false. "dir.v1/track"
        // yields the suffix "v1/track", which matches nothing.
        if (dotIndex < 0 || dotIndex == path.length() - 1) {
            return false;
        }
        String suffix = path.substring(dotIndex + 1).toLowerCase(Locale.ENGLISH);
        return AUDIO_FILE_SUFFIXES.contains(suffix);
    }
}
