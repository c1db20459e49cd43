/*
 * Debug logging that formats the message before passing it to Log.d.
 */
package com.deyx.framework.log;

import android.util.Log;

public class NLog {

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
