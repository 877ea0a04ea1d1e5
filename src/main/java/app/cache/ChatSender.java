package app.cache;

import android.net.Uri;

import com.chat.fozu.wehi.wehi_model.hi_msg.WehiGiftMessage;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiVideoCallStatusMessage;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.UserManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;

/**
 * Sends the app's messages through the IM service and tells the screens through LiveEventBus: a sent
 * message is posted as "whi_message_send_success" when it is stored (sending) and again when it is
 * sent, or as "whi_message_send_error" when it fails. Every message carries the sender's UserInfo.
 */
public final class ChatSender {

    private static final RongIMClient.SendMessageCallback POST_STATUS = new RongIMClient.SendMessageCallback() {
        @Override
        public void onAttached(Message message) {
            LiveEventBus.get("whi_message_send_success").post(message);
        }

        @Override
        public void onSuccess(Message message) {
            LiveEventBus.get("whi_message_send_success").post(message);
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            LiveEventBus.get("whi_message_send_error").post(message);
        }
    };

    private ChatSender() {
    }

    public static void sendText(String uid, String text) {
        send(uid, TextMessage.obtain(text));
    }

    /** A recorded voice file of the given length in seconds. */
    public static void sendVoice(String uid, File file, int seconds) {
        send(uid, VoiceMessage.obtain(Uri.fromFile(file), seconds));
    }

    /**
     * An image from a local path; the callback gets the upload listener when the message is stored,
     * runs the upload and is told when the send ends.
     */
    public static void sendImage(String uid, String path,
                                 RongIMClient.SendImageMessageWithUploadListenerCallback callback) {
        ImageMessage content = ImageMessage.obtain(Uri.fromFile(new File(path)));
        content.setUserInfo(self());
        RongIMClient.getInstance().sendImageMessage(Message.obtain(ChatHelper.toTargetId(uid), content), callback);
    }

    /** anchorIncome: the diamonds the receiver earns, as the gift/send answer gives them. */
    public static void sendGiftMessage(String uid, String giftId, String iconUrl, Integer anchorIncome, String name) {
        send(uid, new WehiGiftMessage(giftId, iconUrl, anchorIncome, name));
    }

    /**
     * Tells the peer how a call ended (a WhiVideoCallStatusMessage.Status value) with its duration;
     * flag (1 for a call that was picked up) travels as the message's extra.
     */
    public static void sendCallStatus(String uid, int status, String duration, int flag) {
        send(uid, callStatus(status, duration, String.valueOf(flag)));
    }

    /**
     * Keeps a record of a finished call in the conversation with uid without sending it: as received
     * from uid when the peer made the call (posted as "whi_message_insert_receive_success"), else as
     * sent by the user ("whi_message_insert_send_success").
     */
    public static void sendCallRecord(String uid, String duration, int status, boolean peerCalled) {
        String targetId = ChatHelper.toTargetId(uid);
        WhiVideoCallStatusMessage content = callStatus(status, duration, "");
        if (peerCalled) {
            RongIMClient.getInstance().insertIncomingMessage(targetId, targetId, content,
                    new PostInserted("whi_message_insert_receive_success"));
        } else {
            content.setUserInfo(self());
            RongIMClient.getInstance().insertOutgoingMessage(targetId, Message.SentStatus.SENT, content,
                    new PostInserted("whi_message_insert_send_success"));
        }
    }

    /**
     * Stores a robot's answer as a message received from uid, and posts
     * "whi_message_insert_receive_success" with it.
     */
    public static void sendAutoReply(String uid, String answer) {
        String targetId = ChatHelper.toTargetId(uid);
        RongIMClient.getInstance().insertIncomingMessage(targetId, targetId, TextMessage.obtain(answer),
                new PostInserted("whi_message_insert_receive_success"));
    }

    private static WhiVideoCallStatusMessage callStatus(int status, String duration, String extra) {
        WhiVideoCallStatusMessage content = new WhiVideoCallStatusMessage();
        content.setCallStatus(status);
        content.setDuration(duration);
        content.setExtra(extra);
        return content;
    }

    private static void send(String uid, MessageContent content) {
        content.setUserInfo(self());
        RongIMClient.getInstance().sendMessage(Message.obtain(ChatHelper.toTargetId(uid), content), POST_STATUS);
    }

    /** The signed-in user as the IM knows them: id, nickname and avatar. */
    private static UserInfo self() {
        WehiUserInfo user = UserManager.getInstance().getUserInfo();
        if (user == null || user.getUid() == null) {
            return null;
        }
        String avatar = user.getAvatar();
        return new UserInfo(ChatHelper.toTargetId(String.valueOf(user.getUid())), user.getNickName(),
                avatar == null || avatar.isEmpty() ? null : Uri.parse(avatar));
    }

    private static final class PostInserted extends RongIMClient.ResultCallback<Message> {
        private final String key;

        PostInserted(String key) {
            this.key = key;
        }

        @Override
        public void onSuccess(Message message) {
            LiveEventBus.get(key).post(message);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
        }
    }
}
