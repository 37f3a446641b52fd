package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics: a Fabric kit whose logException writes the throwable to the log
 * instead of reporting it.
 */
public class Crashlytics extends Kit {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "Logged exception", throwable);
    }
}
