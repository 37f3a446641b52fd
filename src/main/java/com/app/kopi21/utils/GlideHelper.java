/*
 * Returns Glide's request manager for a context or an activity, cast to GlideRequestManager. The
 * cast throws ClassCastException unless Glide is set up to create that subclass.
 */
package com.app.kopi21.utils;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * A util class returning the app's typed request manager.
 */
public final class GlideHelper {

    public static GlideRequestManager with(Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    public static GlideRequestManager with(FragmentActivity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }

}
