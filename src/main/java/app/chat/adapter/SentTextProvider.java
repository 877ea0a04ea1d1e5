package app.chat.adapter;

import app.cache.VoiceMessageHelper;

import io.rong.imlib.model.Message;

/**
 * The user's own text rows: the text row on the sent side, with the send status.
 */
public class SentTextProvider extends TextMessageAdapter {
    private final ChatMessageAdapter.Listener listener;

    public SentTextProvider(String localUid, String avatar, ChatMessageAdapter.Listener listener) {
        super(localUid, avatar);
        this.outgoing = true;
        this.listener = listener;
    }

    @Override
    public void bindContent(TextHolder viewHolder, Message data) {
        super.bindContent(viewHolder, data);
        VoiceMessageHelper.INSTANCE.bindSentStatus(viewHolder, data, listener);
    }
}
