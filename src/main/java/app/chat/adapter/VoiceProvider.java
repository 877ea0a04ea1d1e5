package app.chat.adapter;

import app.cache.VoiceMessageHelper;

import io.rong.imlib.model.Message;

/**
 * The user's own voice rows: the voice row on the sent side, with the send status.
 */
public class VoiceProvider extends ReceivedVoiceProvider {
    private final ChatMessageAdapter.Listener listener;

    public VoiceProvider(String localUid, String avatar, ChatMessageAdapter.Listener listener) {
        super(localUid, avatar);
        this.outgoing = true;
        this.listener = listener;
    }

    @Override
    public void bindContent(VoiceHolder viewHolder, Message data) {
        super.bindContent(viewHolder, data);
        VoiceMessageHelper.INSTANCE.bindSentStatus(viewHolder, data, listener);
    }
}
