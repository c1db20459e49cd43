/*
 * Test double for ADManager.IDynamic that answers "T4" as its greeting and returns an empty View.
 * It records the last ad type it was asked for and counts onDestroy calls in static fields, so a
 * test can read them without holding the instance; the values carry across tests unless reset.
 */
package com.prirenia.mobile.dynamicad;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.prirenia.mobile.app.ADManager;

/** The sdk ad class ADManagerTest names ("T4"): records what ADManager asked of it. */
public class DynamicImplT4 implements ADManager.IDynamic {
    public static ADManager.AdType lastType;
    public static int destroyed;

    public String helloDynamic() {
        return "T4";
    }

    public View createAdView(Activity context, ViewGroup container, ADManager.AdType type, String page, Handler handler) {
        lastType = type;
        return new View(context);
    }

    public void onDestroy() {
        destroyed++;
    }
}
