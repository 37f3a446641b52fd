package com.kochava.base;

import android.content.Context;

/**
 * Stand-in for Kochava's Tracker: configure() accepts the configuration and tracks nothing.
 */
public class Tracker {

    public static void configure(Configuration configuration) {
    }

    public static class Configuration {

        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String appGuid) {
            return this;
        }
    }
}
