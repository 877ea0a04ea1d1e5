package module.chat.main.core.ui.message.im;

import com.chat.fozu.wehi.wehi_model.base.WeBasicData;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.UserManager;

import io.rong.imlib.RongIMClient;

/**
 * The main screen's hold on the IM connection: signs in as the current user with the IM token of
 * the basic data, signs out, and reads the total unread count.
 */
public final class ImClient {

    private ImClient() {
    }

    /** Posts "whi_rongyun_login_success" once signed in. */
    public static void connect() {
        WeBasicData basicData = UserManager.getInstance().getBasicData();
        RongIMClient.connect(basicData == null ? null : basicData.getRongCloudToken(),
                new RongIMClient.ConnectCallback() {
                    @Override
                    public void onSuccess(String userId) {
                        LiveEventBus.get("whi_rongyun_login_success").post(userId);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    public static void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public static void getUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        RongIMClient.getInstance().getTotalUnreadCount(callback);
    }
}
