package app.cache;

import android.content.Context;

import com.jeremyliao.liveeventbus.LiveEventBus;

import io.rong.imlib.RongIMClient;

/**
 * The app's side of the IM service: maps the app's user ids to IM conversation target ids and back.
 */
public final class ChatHelper {

    /** Every IM user id of this app ends with this suffix; the conversation list keeps only such targets. */
    public static final String TARGET_SUFFIX = "@global-yame";

    private static String appKey;
    private static final RongIMClient.OnReceiveMessageListener RECEIVER =
            message -> LiveEventBus.get("whi_message_receive").post(message);

    private ChatHelper() {
    }

    /**
     * Sets the IM service up with the app key from the basic data, and forwards every received message
     * to the screens as "whi_message_receive". Signing in to the IM happens later, as the current user.
     */
    public static void init(Context context, String key) {
        appKey = key;
        RongIMClient.getInstance().addOnReceiveMessageListener(RECEIVER);
    }

    public static String toTargetId(String uid) {
        return uid + TARGET_SUFFIX;
    }

    /** The app's user id inside an IM target id; an id without the suffix is returned as it is. */
    public static String toUid(String targetId) {
        int index = targetId.indexOf(TARGET_SUFFIX);
        return index < 0 ? targetId : targetId.substring(0, index);
    }
}
