/*
 * Sets up process-wide services at application start: Crashlytics through Fabric, AppCompat vector
 * drawables from resources, the Kochava tracker, Appnext install tracking, and finally an install
 * referrer connection. The listener is kept in a field so a failed setup can reconnect with the
 * same object and keep its shared referrerHandled and referrerRetries state.
 */
package com.app.kopi21;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.appnext.tracking.AppnextTrack;
import com.crashlytics.android.Crashlytics;
import com.kochava.base.Tracker;

import io.fabric.sdk.android.Fabric;

public class App extends Application {

    /**
     * Stored so a reconnect can pass the same listener, and with it the same counters, back to
     * startConnection.
     */
    private InstallReferrerStateListener referrerListener;
    private boolean referrerHandled;
    private int referrerRetries;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        Tracker.configure(new Tracker.Configuration(getApplicationContext())
                .setAppGuid("YOUR_KOCHAVA_APP_GUID"));

        AppnextTrack.track(this);
        AppnextTrack.postInstall(this, "User engagement");

        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(referrerListener = new InstallReferrerStateListener() {

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Response codes other than the three handled here leave the switch without any
                // action.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        referrerHandled = true;
                        // The connection is closed as soon as setup succeeds, and nothing is read
                        // from it here.
                        referrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED:
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // retry the connection until it has been set up once, three times at most
                        if (!referrerHandled && referrerRetries++ < 3) {
                            // The postfix increment compares the old value, so counts 0, 1 and 2
                            // reconnect and a fourth failure stops.
                            referrerClient.startConnection(referrerListener);
                        }
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

            }
        });
    }

}
