package module.chat.main.core.account;

import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;

import app.garrimex.PrefsHelper;
import app.util.UserManager;
import app.util.WehiDataStore;

/**
 * Ends the signed-in session on this device: the access token and the user kept for it.
 */
public final class LoginSession {

    private LoginSession() {
    }

    public static void clear() {
        PrefsHelper.clearAuthToken();
        UserManager.getInstance().setUserInfo(null);
        WehiDataStore.getBoxStore().boxFor(WehiUserInfo.class).removeAll();
    }
}
