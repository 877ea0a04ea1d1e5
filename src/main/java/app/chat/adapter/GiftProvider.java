package app.chat.adapter;

import app.cache.VoiceMessageHelper;

import io.rong.imlib.model.Message;

/**
 * The user's own gift rows: the gift row on the sent side, with the send status.
 */
public class GiftProvider extends GiftMessageAdapter {
    private final ChatMessageAdapter.Listener listener;

    public GiftProvider(String localUid, String avatar, ChatMessageAdapter.Listener listener) {
        super(localUid, avatar);
        this.outgoing = true;
        this.listener = listener;
    }

    @Override
    public void bindContent(GiftHolder viewHolder, Message data) {
        super.bindContent(viewHolder, data);
        VoiceMessageHelper.INSTANCE.bindSentStatus(viewHolder, data, listener);
    }
}
