/*
 * Turns Chinese characters into toneless pinyin with the jpinyin library, joining syllables with
 * no separator.
 */
package com.zalletia.musiceditor.utils;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * 汉字转拼音
 */
public class PinyinUtils {

    /**
     * 把字符串中的汉字转成不带声调的拼音，其它字符保持不变，如 "被驯服的象a" 得到 "beixunfudexianga"。
     * 转换失败时返回原字符串。
     */
    public static String getPingYin(String text) {
        if (text == null) {
            // null gives an empty string rather than null, so callers can compare or sort the
            // result directly.
            return "";
        }
        try {
            return PinyinHelper.convertToPinyinString(text, "", PinyinFormat.WITHOUT_TONE);
        } catch (PinyinException e) {
            e.printStackTrace();
            // If conversion fails, the unconverted text is returned so the caller still has a
            // usable key.
            return text;
        }
    }
}
