/*
 * Runnable started on its own thread by ImageUploadCallback.onAttached; it uploads the callback's
 * image list with the chat screen, the access token and the "message_image" string, and reports
 * back through a new ImageUploadListener.
 */
package com.chat.fozu.wehi.wehi_mainui.msg;

import app.beltebex.core.main.common.upload.ImageUploader;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class ImageUploadTask implements Runnable {
    final ImageUploadCallback owner;
    final RongIMClient.UploadImageStatusListener listener;
    final Message message;

    ImageUploadTask(ImageUploadCallback owner, RongIMClient.UploadImageStatusListener listener, Message message) {
        this.owner = owner;
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        ImageUploader.getInstance().uploadImage(this.owner.chat, this.owner.images, "message_image", this.owner.token.getAccessToken(), new ImageUploadListener(this));
    }
}
