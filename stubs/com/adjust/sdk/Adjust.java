// Stand-in for the Adjust SDK's Adjust entry point (analytics, an outside service nobody serves here): events
// are only logged.
package com.adjust.sdk;

import android.util.Log;

public final class Adjust {
    private static final String TAG = "AdjustStandIn";

    private Adjust() {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    /** The SDK is enabled by default. */
    public static boolean isEnabled() {
        return true;
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent " + event.eventToken + " revenue=" + event.revenue + " " + event.currency
                + " orderId=" + event.orderId);
    }
}
