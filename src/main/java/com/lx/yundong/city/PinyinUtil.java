package com.lx.yundong.city;

import android.icu.text.AlphabeticIndex;

import java.util.Locale;

/**
 * Pinyin initials of Chinese city names, taken from the platform's Chinese alphabetic index
 * (pinyin collation).
 */
public class PinyinUtil {

    /**
     * The index is built once, on first use, and then shared by every call.
     */
    private static AlphabeticIndex.ImmutableIndex<Object> index;

    /**
     * Returns the upper-case pinyin initial of the first character, e.g. "B" for 北京, or "#" when
     * the name does not start with a Chinese character or a Latin letter.
     */
    public static String getFirstLetter(String name) {
        if (name == null || name.length() == 0) {
            return "#";
        }
        // Only the first character decides the initial, so 长春 gives "C" just as 长沙 does.
        char first = name.charAt(0);
        // The index sorts these by another reading than the one city names use (长沙, 厦门).
        if (first == '长') {
            return "C";
        }
        if (first == '厦') {
            return "X";
        }
        if (index == null) {
            // android.icu needs API level 24 or higher.
            index = new AlphabeticIndex<Object>(Locale.CHINA).buildImmutableIndex();
        }
        String label = index.getBucket(index.getBucketIndex(name)).getLabel();
        // Any label that is not a single letter from A to Z, such as an overflow bucket's, falls
        // through to "#".
        if (label.length() == 1 && label.charAt(0) >= 'A' && label.charAt(0) <= 'Z') {
            return label;
        }
        return "#";
    }
}
