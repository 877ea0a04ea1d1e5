// Stand-in for the call-signalling SDK's client (RTM SDK names: createInstance, login, logout,
// getRtmCallManager), an outside program that is not rebuilt here. One device per process: the client that
// logged in last is the one invitations from other devices reach. Callbacks are posted to the main looper.
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RtmClient {
    public static final int LOGIN_ERR_INVALID_TOKEN = 8;

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static RtmClient loggedIn;

    public final String appId;
    private final RtmCallManager callManager = new RtmCallManager(this);
    /** The user id this device is logged in as, or null. */
    public String userId;

    private RtmClient(String appId) {
        this.appId = appId;
    }

    public static RtmClient createInstance(Context context, String appId) {
        return new RtmClient(appId);
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            MAIN.post(() -> callback.onFailure(new ErrorInfo(LOGIN_ERR_INVALID_TOKEN)));
            return;
        }
        synchronized (RtmClient.class) {
            this.userId = userId;
            loggedIn = this;
        }
        MAIN.post(() -> callback.onSuccess(null));
    }

    public void logout(ResultCallback<Void> callback) {
        synchronized (RtmClient.class) {
            userId = null;
            if (loggedIn == this) {
                loggedIn = null;
            }
        }
        if (callback != null) {
            MAIN.post(() -> callback.onSuccess(null));
        }
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }
}
