package app.cache;

import com.jeremyliao.liveeventbus.LiveEventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Sends the app's messages through the IM service and tells the screens through LiveEventBus.
 */
public final class ChatSender {

    private ChatSender() {
    }

    /**
     * Stores a robot's answer as a message received from uid, and posts
     * "whi_message_insert_receive_success" with it.
     */
    public static void sendAutoReply(String uid, String answer) {
        String targetId = ChatHelper.toTargetId(uid);
        RongIMClient.getInstance().insertIncomingMessage(targetId, targetId, TextMessage.obtain(answer),
                new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        LiveEventBus.get("whi_message_insert_receive_success").post(message);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }
}
