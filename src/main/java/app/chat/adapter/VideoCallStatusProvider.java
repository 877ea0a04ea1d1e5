package app.chat.adapter;

import app.cache.VoiceMessageHelper;

import io.rong.imlib.model.Message;

/**
 * The user's own call-status rows: the call-status row on the sent side, with the send status.
 */
public class VideoCallStatusProvider extends VideoCallMessageAdapter {

    public VideoCallStatusProvider(String localUid, String avatar, ChatMessageAdapter.Listener listener) {
        super(localUid, avatar, listener);
        this.outgoing = true;
    }

    @Override
    public void bindContent(VideoCallHolder viewHolder, Message data) {
        super.bindContent(viewHolder, data);
        VoiceMessageHelper.INSTANCE.bindSentStatus(viewHolder, data, listener);
    }
}
