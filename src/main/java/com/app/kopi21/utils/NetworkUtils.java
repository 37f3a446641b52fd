package com.app.kopi21.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtils {

    //Method to check Internet Connection
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when the service is unavailable, no network is active, or the active network is
        // not connected.
        return cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
}
