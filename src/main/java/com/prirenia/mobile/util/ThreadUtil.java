/*
 * Starts a fresh, unpooled thread for each Runnable; nothing limits how many run at once.
 */
package com.prirenia.mobile.util;

public class ThreadUtil {

    public static void runOnBgThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
