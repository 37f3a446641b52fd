package com.appnext.tracking;

import android.content.Context;

/**
 * Stand-in for Appnext's AppnextTrack: both calls are accepted and send nothing.
 */
public class AppnextTrack {

    public static void track(Context context) {
    }

    public static void postInstall(Context context, String event) {
    }
}
