package app.cache;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiMockVideoMessage;
import com.chat.fozu.wehi.wehi_model.wehi_common.OfficialMessage;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.JsonParser;
import app.util.PurchaseEventReporter;
import app.util.WehiDataStore;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.List;

/**
 * The app's side of the IM service: maps the app's user ids to IM conversation target ids and back,
 * reads history and the conversation list, and tells the screens through LiveEventBus.
 */
public final class ChatHelper {

    /** Every IM user id of this app ends with this suffix; the conversation list keeps only such targets. */
    public static final String TARGET_SUFFIX = "@global-yame";
    /** The official account, which tells the user of credited purchases. */
    public static final String OFFICIAL_UID = "100001";

    private static String appKey;
    private static final RongIMClient.OnReceiveMessageListener RECEIVER = ChatHelper::onReceived;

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

    /**
     * Keeps the sender's name and portrait, so the conversation list can show a new peer; a virtual
     * video goes to the mock call as "whi_message_download_virtual_video_success" (its video is played
     * from its address), every other message to the screens as "whi_message_receive".
     */
    private static void onReceived(Message message) {
        UserInfo sender = message.getContent() == null ? null : message.getContent().getUserInfo();
        if (sender != null && sender.getUserId() != null && sender.getPortraitUri() != null) {
            WehiDataStore.saveUserProfile(toUid(sender.getUserId()), sender.getName(),
                    sender.getPortraitUri().toString());
        }
        if (message.getContent() instanceof WhiMockVideoMessage) {
            LiveEventBus.get("whi_message_download_virtual_video_success").post(message.getContent());
            return;
        }
        if (OFFICIAL_UID.equals(toUid(message.getTargetId())) && message.getContent() instanceof TextMessage) {
            onOfficialMessage(((TextMessage) message.getContent()).getContent());
        }
        LiveEventBus.get("whi_message_receive").post(message);
    }

    /**
     * The official account's text is an OfficialMessage as JSON. A purchase the server credited (type 0
     * diamonds, 1 VIP) is reported as a purchase event and told to the main screen as
     * "whi_update_user_account_info".
     */
    private static void onOfficialMessage(String json) {
        OfficialMessage official;
        try {
            official = JsonParser.getInstance().fromJson(json, OfficialMessage.class);
        } catch (RuntimeException e) {
            return;
        }
        if (official == null || official.getType() == null || (official.getType() != 0 && official.getType() != 1)) {
            return;
        }
        PurchaseEventReporter.reportPurchase(official.getTradeId(), official.getAmount(), official.getCurrency(),
                official.getChannelName(), official.getProductId(), String.valueOf(official.getType()),
                official.getFbAmount());
        LiveEventBus.get("whi_update_user_account_info").post(official);
    }

    public static String toTargetId(String uid) {
        return uid + TARGET_SUFFIX;
    }

    /** The app's user id inside an IM target id; an id without the suffix is returned as it is. */
    public static String toUid(String targetId) {
        int index = targetId.indexOf(TARGET_SUFFIX);
        return index < 0 ? targetId : targetId.substring(0, index);
    }

    /** Newest first: up to count messages with uid older than oldestMessageId (-1: from the newest). */
    public static void fetchHistory(String uid, int oldestMessageId, int count,
                                    RongIMClient.ResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getHistoryMessages(toTargetId(uid), oldestMessageId, count, callback);
    }

    public static void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
        RongIMClient.getInstance().getConversationList(callback);
    }

    /** Clears the unread count of the conversation with uid, then posts "whi_message_clear_status_success". */
    public static void clearUnread(String uid) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(toTargetId(uid), new StatusChanged<>());
    }

    /** Takes the conversation targetId off the list (its history stays), then posts "whi_message_clear_status_success". */
    public static void deleteConversation(String targetId) {
        RongIMClient.getInstance().removeConversation(targetId, new StatusChanged<>());
    }

    /**
     * Keeps the conversation with uid off the list (and out of the unread total) until its next
     * message; notify says whether the screens are told with "whi_message_clear_status_success".
     */
    public static void setConversationHidden(String uid, boolean notify) {
        RongIMClient.getInstance().removeConversation(toTargetId(uid), notify ? new StatusChanged<>() : null);
    }

    /** The IM service here keeps no typing state, so there is nothing to tell the peer. */
    public static void sendTyping(String uid) {
    }

    /** Copies a message's text (or the label of its kind) to the clipboard. */
    public static void copyMessageText(Message message, String text) {
        ClipboardManager clipboard = (ClipboardManager) WehiApplication.appContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("message", text));
        }
    }

    /** Posts "whi_message_clear_status_success" once the IM service has changed a conversation. */
    private static final class StatusChanged<T> extends RongIMClient.ResultCallback<T> {
        @Override
        public void onSuccess(T t) {
            LiveEventBus.get("whi_message_clear_status_success").post(t);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
        }
    }
}
