/*
 * Formats millisecond durations as clock strings and builds random strings of decimal digits.
 */
package com.zalletia.musiceditor.utils;

import java.util.Locale;

public class TimeUtils {

    /**
     * 格式化时长
     *
     * @param duration 时长毫秒数
     */
    public static String formatDuration(long duration) {
        // Integer division drops spare milliseconds: 3,725,500 ms gives 3725 s, hour 1, minute 2,
        // second 5, and "%2d" pads the hour to " 1:02:05".
        long totalSecond = duration / 1000;
        long minute = totalSecond / 60;
        long hour = minute / 60;
        minute = minute % 60;
        long second = totalSecond % 60;
        if (hour != 0) {
            return String.format(Locale.CHINA, "%2d:%02d:%02d", hour, minute, second);
        } else {
            return String.format(Locale.CHINA, "%02d:%02d", minute, second);
        }
    }

    /**
     * @param length 生成的位数
     */
    public static String getRand(int length) {
        StringBuilder rand = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each digit is Math.random()*10 truncated to 0–9; a length of zero or less returns an
            // empty string.
            rand.append((int) (Math.random() * 10));
        }
        return rand.toString();
    }
}
