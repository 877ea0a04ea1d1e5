package com.chat.fozu.wehi.base_view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiMessageExtra;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiMessageExtraResponse;

/**
 * The robot reply bar of a chat: when the newest message expects a reply, it offers the message's
 * two replies in place of the input bar; picking one hands the reply and its answer on.
 */
public class WhiMessageChatReplayView extends LinearLayout {

    public interface ReplayCallback {
        void onShow();

        void onDismiss();

        void onReply(WhiMessageExtraResponse response);
    }

    private final TextView reply1;
    private final TextView reply2;
    private String uid;
    private ReplayCallback callback;

    public WhiMessageChatReplayView(Context context) {
        this(context, null);
    }

    public WhiMessageChatReplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_message_reply, this, true);
        reply1 = findViewById(R.id.message_reply_1);
        reply2 = findViewById(R.id.message_reply_2);
    }

    /** uid: the peer of the chat. */
    public void setup(String uid, ReplayCallback callback) {
        this.uid = uid;
        this.callback = callback;
    }

    /** Offers the replies of extra, or closes the bar when it expects none. */
    public void setReplayData(WhiMessageExtra extra) {
        if (extra == null || extra.getAnswerNeeded() == 0
                || TextUtils.isEmpty(extra.getReplyItem1()) && TextUtils.isEmpty(extra.getReplyItem2())) {
            dismiss();
            return;
        }
        bind(reply1, extra, extra.getReplyItem1(), extra.getAnswerItem1());
        bind(reply2, extra, extra.getReplyItem2(), extra.getAnswerItem2());
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            if (callback != null) callback.onShow();
        }
    }

    private void bind(TextView view, WhiMessageExtra extra, String reply, String answer) {
        view.setVisibility(TextUtils.isEmpty(reply) ? GONE : VISIBLE);
        view.setText(reply);
        view.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onReply(new WhiMessageExtraResponse(answer, reply, uid, extra.getMsgId(), extra.getSid()));
            }
        });
    }

    private void dismiss() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (callback != null) callback.onDismiss();
        }
    }
}
