package app.chat.client.core.support.track;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

/**
 * The screens' page-view hook, called from onResume. No analytics service is linked into this
 * build, so a page view is kept as the current page and written to the log.
 */
public final class CallPageTracker {
    private static final String TAG = "CallPageTracker";

    /** Simple class name of the page last reported, "" before any. */
    public static volatile String currentPage = "";
    /** elapsedRealtime of the last page view or refresh. */
    public static volatile long lastActiveTime;

    private CallPageTracker() {
    }

    public static void trackPage(Activity activity) {
        currentPage = activity.getClass().getSimpleName();
        lastActiveTime = SystemClock.elapsedRealtime();
        Log.d(TAG, "page " + currentPage);
    }

    /**
     * Marks the session active again without a new page view.
     */
    public static void refresh(Activity activity) {
        lastActiveTime = SystemClock.elapsedRealtime();
        Log.d(TAG, "refresh " + activity.getClass().getSimpleName());
    }
}
