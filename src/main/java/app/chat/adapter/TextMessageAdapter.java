/*
 * Shows a text message in an incoming chat row. Messages from the fixed official id are first read
 * as JSON into an OfficialMessage and rendered through ProductInfoHelper.getPaySuccessMessage,
 * with the raw text as the fallback.
 */
package app.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiContentHolderBean;
import com.chat.fozu.wehi.wehi_model.wehi_common.OfficialMessage;

import app.garrimex.ProductInfoHelper;
import app.cache.ChatHelper;
import app.util.JsonParser;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class TextMessageAdapter extends ChatMessageAdapter<TextMessageAdapter.TextHolder> {
    public TextMessageAdapter(String targetId, String portrait) {
        super(targetId, portrait, false);
    }

    @Override
    public WehiContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View contentView = inflater.inflate(R.layout.gd, parent, false);
        return new TextHolder(contentView);
    }

    @Override
    public void bindContent(TextHolder viewHolder, Message data) {
        if (data.getContent() instanceof TextMessage) {
            // Compares the message's own target id, passed through ChatHelper.toUid, not the
            // binder's targetId field.
            if (ChatHelper.toUid(data.getTargetId()).equals(MsgConstant.CANBOTARGETID)) {
                // Any failure, from JSON parsing to building the text, skips the return and shows
                // the raw content instead.
                try {
                    String content = ((TextMessage) data.getContent()).getContent();
                    OfficialMessage officialMessage = JsonParser.getInstance()
                            .fromJson(content, OfficialMessage.class);
                    viewHolder.contentView.setText(ProductInfoHelper.getPaySuccessMessage
                            (viewHolder.contentView.getContext(), officialMessage));
                    return;
                } catch (Exception e) {
                    // fall back to the plain text below
                }
            }
            // Reached for ordinary ids and after a failed official parse.
            viewHolder.contentView.setText(((TextMessage) data.getContent()).getContent());
        }
    }

    /**
     * Holds the single text view of the content layout.
     */
    public static class TextHolder extends WehiContentHolderBean {
        public TextView contentView;

        public TextHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.zo);
        }
    }

    /**
     * Holds the same value as the base class's constant, which is private to ChatMessageAdapter
     * and not reachable from here.
     */
    private static class MsgConstant {
        public static String CANBOTARGETID = "100001";
    }
}
