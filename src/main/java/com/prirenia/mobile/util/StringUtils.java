/*
 * Null-tolerant blank test; trim removes only characters at or below U+0020, so a string of
 * full-width spaces is not blank.
 */
package com.prirenia.mobile.util;

public class StringUtils {

    /**
     * null、空串或只有空白时返回 true
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
