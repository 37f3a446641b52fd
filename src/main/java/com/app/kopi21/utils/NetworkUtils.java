package com.app.kopi21.utils;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class NetworkUtils {

    private static RequestQueue requestQueue;

    /**
     * The one request queue that every screen sends through, made on first use and kept for the
     * app's life, so its dispatcher threads are started once.
     */
    public static synchronized RequestQueue requestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Address of the web API that every request starts from; the system property "kopi21.api"
     * points it elsewhere.
     */
    public static String apiUrl() {
        return System.getProperty("kopi21.api", "https://api.gdriveplayer.us/v1/");
    }

    //Method to check Internet Connection
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when the service is unavailable, no network is active, or the active network is
        // not connected.
        return cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
}
