package com.prirenia.mobile.app;

import com.prirenia.mobile.util.LogUtils;

import java.util.Arrays;

/**
 * Stand-in: the analytics service can't be had here, so events are only logged.
 */
public class UEManager {

    private static final String TAG = "UEManager";

    public static void onClickEvent(String event, Object... args) {
        LogUtils.d(TAG, "click " + event + " " + Arrays.toString(args));
    }

    public static void onHttpEvent(String event) {
        LogUtils.d(TAG, "http " + event);
    }

    public static void onEventEnd(String event, Object result) {
        LogUtils.d(TAG, "end " + event + " " + result);
    }
}
