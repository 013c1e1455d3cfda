package com.syredor.util;

import android.util.Log;

/**
 * Stand-in for the analytics service: it sends nothing anywhere and only writes each event and
 * screen to the log.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void logEvent(String event) {
        Log.i(TAG, "event " + event);
    }

    /**
     * The same log line as logEvent.
     */
    public static void trackEvent(String event) {
        logEvent(event);
    }

    public static void logScreen(String screen) {
        Log.i(TAG, "screen " + screen);
    }

    /**
     * The same log line as logScreen.
     */
    public static void trackScreen(String screen) {
        logScreen(screen);
    }
}
