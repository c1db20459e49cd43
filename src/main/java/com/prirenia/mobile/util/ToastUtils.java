/*
 * Shows a short toast; like any Toast it needs a thread with a Looper, normally the main thread.
 */
package com.prirenia.mobile.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showShort(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }
}
