/*
 * Hashes a string to MD5 and returns it as 32 lowercase hex characters, encoding the text as UTF-8
 * first so equal text gives the same hash.
 */
package com.prirenia.mobile.util;

import java.security.MessageDigest;

public class Encrypt {

    /**
     * 小写十六进制 MD5
     */
    public static String getMD5Str(String str) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // b & 0xff turns the signed byte into 0..255, so -1 prints as "ff", and %02x pads
                // 10 to "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
