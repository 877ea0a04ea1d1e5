package app.chat.client.core.support;

import android.content.Context;
import android.util.Log;

import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;

import app.util.WehiDataStore;

/**
 * The start-up steps WehiApplication.onCreate runs, in its order. Logging goes to Logcat and no
 * analytics service is linked into this build, so those steps only note that they ran.
 */
public final class StartupSteps {
    private static final String TAG = "WehiStartup";

    private StartupSteps() {
    }

    public static void init(Context context) {
        Log.i(TAG, "start " + context.getPackageName());
    }

    public static void initLogger(Context context) {
        Log.i(TAG, "logger: logcat");
    }

    /**
     * Opens the ObjectBox store now rather than on the first read.
     */
    public static void initDatabase(Context context) {
        WehiDataStore.initBoxStore(context);
    }

    public static void initImageLoader(Context context) {
        WehiImageLoad.init(context);
    }

    public static void initAnalytics(Context context) {
        Log.i(TAG, "analytics: log only");
    }
}
