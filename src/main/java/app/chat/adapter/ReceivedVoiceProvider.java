/*
 * Binds a voice row by reading the sound source and length from either of two message types. It
 * sizes the bubble and duration text from that length, then hands the bubble to VoiceMessageHelper
 * to play on tap. VoiceProvider reuses bindContent for the sent side after setting outgoing, so
 * incoming chooses the icon and play style for both sides.
 */
package app.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiContentHolderBean;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiSystemVoiceMessage;

import app.cache.CacheManager;
import app.cache.VoiceMessageHelper;
import app.util.DateUtils;

import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

/**
 * Voice rows from the peer (VoiceMessage, or the server's WhiSystemVoiceMessage): a bubble as long
 * as the recording, its length, and a tap that plays it (a remote one through the shared cache).
 */
public class ReceivedVoiceProvider extends ChatMessageAdapter<ReceivedVoiceProvider.VoiceHolder> {

    /**
     * The false passed to the base marks the received side; VoiceProvider sets outgoing to true
     * after calling this constructor.
     */
    public ReceivedVoiceProvider(String targetId, String portrait) {
        super(targetId, portrait, false);
    }

    @Override
    public WehiContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        return new VoiceHolder(inflater.inflate(R.layout.item_chat_voice, parent, false));
    }

    @Override
    public void bindContent(VoiceHolder viewHolder, Message data) {
        Context context = viewHolder.itemView.getContext();
        String source;
        int seconds;
        // Both types end up with the source as a string; a VoiceMessage with no Uri gives "",
        // which fails the http test below and goes to the player as it is.
        if (data.getContent() instanceof VoiceMessage) {
            Uri uri = ((VoiceMessage) data.getContent()).getUri();
            source = uri == null ? "" : uri.toString();
            seconds = ((VoiceMessage) data.getContent()).getDuration();
        } else if (data.getContent() instanceof WhiSystemVoiceMessage) {
            WhiSystemVoiceMessage voice = (WhiSystemVoiceMessage) data.getContent();
            // The remote URL wins; while it is empty, the local path is played instead.
            source = voice.getRemoteUrl().isEmpty() ? voice.getLocalPath() : voice.getRemoteUrl();
            seconds = voice.getDuration();
        } else {
            // Any other content type leaves the recycled row's views as they were last bound.
            return;
        }
        // Only sources starting with http are replaced by what the shared cache returns; local
        // paths and content URIs go to the player unchanged.
        if (source.startsWith("http")) {
            source = CacheManager.INSTANCE.getCache(context).j(source);
        }
        boolean incoming = !outgoing;
        viewHolder.durationView.setText(DateUtils.formatDuration((long) seconds));
        // The width is written straight into the existing layout params, so the bubble's size
        // follows the recording's seconds.
        viewHolder.bubble.getLayoutParams().width = VoiceMessageHelper.INSTANCE.measureBubbleWidth(context, seconds);
        WehiImageLoad.loadResource(context, viewHolder.voiceIcon, incoming ? R.mipmap.d5 : R.mipmap.d3);
        VoiceMessageHelper.INSTANCE.bindVoicePlay(viewHolder.bubble, source, context, viewHolder.durationView,
                viewHolder.voiceIcon, incoming);
    }

    public static class VoiceHolder extends WehiContentHolderBean {
        public final View bubble;
        public final ImageView voiceIcon;
        public final TextView durationView;

        public VoiceHolder(View itemView) {
            super(itemView);
            bubble = itemView.findViewById(R.id.chat_voice_bubble);
            voiceIcon = itemView.findViewById(R.id.chat_voice_icon);
            durationView = itemView.findViewById(R.id.chat_voice_duration);
        }
    }
}
