/*
 * Orders Video objects by name for sorting, pinning two marker names to the ends of the list.
 */
package com.zalletia.musiceditor.utils;

import com.zalletia.musiceditor.entity.Video;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Video> {

    @Override
    public int compare(Video o1, Video o2) {
        // "#" sorts before every name and "@" after; other names compare as strings
        if (o1.getName().equals(o2.getName())) {
            return 0;
        } else if (o1.getName().equals("@") || o2.getName().equals("#")) {
            return 1;
        } else if (o1.getName().equals("#") || o2.getName().equals("@")) {
            return -1;
        } else {
            // Plain String.compareTo is case-sensitive by UTF-16 code unit, so "B" sorts before
            // "a".
            return o1.getName().compareTo(o2.getName());
        }
    }
}
