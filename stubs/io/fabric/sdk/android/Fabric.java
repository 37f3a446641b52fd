package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric: with() accepts the kits and starts nothing.
 */
public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
