// Stand-in for the support-chat SDK's entry point (net.garrimex, an outside service nobody serves here): init
// reports "initialized" later on the main looper; showing the conversation and user updates are only logged.
package net.garrimex.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.garrimex.config.ConversationConfig;
import net.garrimex.config.UserConfig;
import net.garrimex.ui.listener.OnGarriMexInitializedCallback;

public final class GarriMexSupport {
    private static final String TAG = "SupportChatStandIn";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static boolean initialized;
    private static OnGarriMexInitializedCallback callback;

    private GarriMexSupport() {
    }

    public static void init(Context context, String apiKey, String domain, String appId) {
        Log.i(TAG, "init appId=" + appId);
        MAIN.post(() -> {
            initialized = true;
            if (callback != null) {
                callback.onGarriMexInitialized();
            }
        });
    }

    public static void setOnGarriMexInitializedCallback(OnGarriMexInitializedCallback cb) {
        callback = cb;
        if (initialized && cb != null) {
            MAIN.post(cb::onGarriMexInitialized);
        }
    }

    public static void showConversation(ConversationConfig config) {
        Log.i(TAG, "showConversation " + config);
    }

    public static void resetUserInfo() {
        Log.i(TAG, "resetUserInfo");
    }

    public static void updateUserInfo(UserConfig config) {
        Log.i(TAG, "updateUserInfo " + config);
    }
}
