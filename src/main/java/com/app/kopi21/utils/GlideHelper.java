package com.app.kopi21.utils;

import android.content.Context;

/**
 * A util class returning the app's typed request manager.
 */
public final class GlideHelper {

    /**
     * Both overloads cast, so a manager that is not a GlideRequestManager throws
     * ClassCastException.
     */
    public static GlideRequestManager with(Context context) {
        return (GlideRequestManager) com.bumptech.glide.Glide.with(context);
    }

    public static GlideRequestManager with(androidx.fragment.app.FragmentActivity fragment) {
        return (GlideRequestManager) com.bumptech.glide.Glide.with(fragment);
    }

}
