package module.chat.main.core.support.manager;

import android.app.Activity;

import com.chat.fozu.wehi.WehiApplication;

import app.garrimex.HelpManager;
import app.util.AppUtils;

/**
 * Main-screen helpers: the call state it starts with, the user info handed to the support chat, and
 * whether a virtual incoming call may be shown now.
 */
public final class CommonUtils {

    private static volatile boolean inCall;

    private CommonUtils() {
    }

    /** The main screen starts outside any call; inCall says otherwise. */
    public static void initialize(Activity activity, boolean inCall) {
        CommonUtils.inCall = inCall;
        if (!inCall) {
            AppUtils.resetCallState();
        }
    }

    /** Hands the refreshed user info on to the support chat. */
    public static void applyUserInfo(Activity activity, Object unused) {
        HelpManager.getInstance().updateUserInfo();
    }

    /** A virtual call shows only while the app is in front and no call is under way. */
    public static boolean canShowMockCall() {
        return !inCall && WehiApplication.aliveActivitiesCount.get() > 0;
    }
}
