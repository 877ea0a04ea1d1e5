package app.chat.adapter;

import app.cache.VoiceMessageHelper;

import io.rong.imlib.model.Message;

/**
 * The user's own image rows: the image row on the sent side, with the send status (the image shows
 * once it is uploaded).
 */
public class SentImageProvider extends ImageMessageAdapter {

    public SentImageProvider(String localUid, String avatar, ChatMessageAdapter.Listener listener) {
        super(localUid, avatar, listener);
        this.outgoing = true;
    }

    @Override
    public void bindContent(ImageHolder viewHolder, Message data) {
        super.bindContent(viewHolder, data);
        VoiceMessageHelper.INSTANCE.bindSentStatus(viewHolder, data, listener);
    }
}
