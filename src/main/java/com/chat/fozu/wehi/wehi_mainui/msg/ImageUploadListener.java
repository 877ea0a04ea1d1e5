/*
 * Relays ImageUploader results for one task to the messaging client's upload listener, turning the
 * URL into a Uri and byte counts into a percent.
 */
package com.chat.fozu.wehi.wehi_mainui.msg;

import android.net.Uri;

import app.beltebex.core.main.common.upload.ImageUploader;

import io.rong.imlib.model.Message;

public class ImageUploadListener implements ImageUploader.UploadListener {
    private final ImageUploadTask task;

    ImageUploadListener(ImageUploadTask task) {
        this.task = task;
    }

    @Override
    public void onUploadSuccess(String url) {
        task.listener.success(Uri.parse(url));
    }

    @Override
    public void onUploadProgress(int index, long sent, long total) {
        // Percent of bytes sent, e.g. 512 of 2048 gives 25.
        task.listener.update((int)(sent * 100 / total));
    }

    @Override
    public void onUploadError(String message) {
        this.task.message.setSentStatus(Message.SentStatus.FAILED);
        this.task.listener.error();
    }
}
