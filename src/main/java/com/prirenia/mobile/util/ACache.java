/*
 * Stores strings in one file per key under the app's cache directory. Each file starts with an
 * 8-byte absolute expiry time in milliseconds. get() builds a new instance on every call over the
 * same directory, so instances share data only through the files. Expired entries are removed only
 * when they are read.
 */
package com.prirenia.mobile.util;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 简单文件缓存：每个 key 一个文件，文件头是过期时间(ms)，后面是内容
 */
public class ACache {

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        // mkdirs has no effect when the directory already exists, so repeated get() calls are
        // harmless.
        mCacheDir.mkdirs();
    }

    public static ACache get(Context ctx) {
        return new ACache(new File(ctx.getCacheDir(), "ACache"));
    }

    public void put(String key, String value, int saveTimeSeconds) {
        try {
            // The key is used directly as the file name, and a second put for the same key
            // overwrites the first.
            DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(mCacheDir, key)));
            // Seconds are multiplied by a long, so 86400 becomes 86,400,000 ms without int
            // overflow.
            out.writeLong(System.currentTimeMillis() + saveTimeSeconds * 1000L);
            out.write(value.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有或已过期返回 null
     */
    public String getAsString(String key) {
        File file = new File(mCacheDir, key);
        if (!file.exists()) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            long deadline = in.readLong();
            // The payload length is the file size minus the 8-byte header.
            byte[] data = new byte[(int) file.length() - 8];
            in.readFully(data);
            in.close();
            // For example, an entry put with 60 seconds at time t and read at t+61 s is deleted
            // and returns null.
            if (System.currentTimeMillis() > deadline) {
                file.delete();
                return null;
            }
            return new String(data, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
