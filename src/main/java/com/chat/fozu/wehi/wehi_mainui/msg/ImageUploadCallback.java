/*
 * Drives an image send: when the messaging client attaches the message, it is marked as sending,
 * shown at once through the chat screen's onSendSuccess and uploaded on a new thread by
 * ImageUploadTask. The final result is posted on the LiveEventBus keys that the chat screen
 * observes.
 */
package com.chat.fozu.wehi.wehi_mainui.msg;

import com.chat.fozu.wehi.wehi_model.weh_user.WehiAuthToken;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

public class ImageUploadCallback extends RongIMClient.SendImageMessageWithUploadListenerCallback {
    final WehiMsgActChat chat;
    /**
     * Image paths that ImageUploadTask uploads; the chat screen passes a one-element list.
     */
    final List images;
    final WehiAuthToken token;

    ImageUploadCallback(WehiMsgActChat chat, List images, WehiAuthToken token) {
        this.chat = chat;
        this.images = images;
        this.token = token;
    }

    @Override
    public void onAttached(Message message, RongIMClient.UploadImageStatusListener listener) {
        message.setSentStatus(Message.SentStatus.SENDING);
        new Thread(new ImageUploadTask(this, listener, message)).start();
        this.chat.onSendSuccess(message);
    }

    @Override
    public void onSuccess(Message message) {
        LiveEventBus.get("whi_message_send_success", Message.class).post(message);
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        LiveEventBus.get("whi_message_send_error", Message.class).post(message);
    }

    @Override
    public void onProgress(Message message, int progress) {}
}
