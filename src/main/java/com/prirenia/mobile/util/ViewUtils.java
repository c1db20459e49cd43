/*
 * Screen-size and dp helpers; getScreenWidth returns 0 until init has stored the width in pixels.
 */
package com.prirenia.mobile.util;

import android.content.Context;

public class ViewUtils {

    private static int mScreenWidth;

    public static void init(Context ctx) {
        mScreenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context ctx, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 10dp at density 1.5 gives 15.5, so 15,
        // and 1dp at 1.5 gives 2.0, so 2.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return mScreenWidth;
    }
}
