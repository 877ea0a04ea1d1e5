package com.chat.fozu.wehi.wehi_model.hi_msg;

/**
 * The user's choice among a robot message's reply options, and the answer that comes back for it.
 */
public class WhiMessageExtraResponse {

    private final String answer;
    private final String reply;
    private final String uid;
    private final String msgId;
    private final Long sid;

    public WhiMessageExtraResponse(String answer, String reply, String uid, String msgId, Long sid) {
        this.answer = answer;
        this.reply = reply;
        this.uid = uid;
        this.msgId = msgId;
        this.sid = sid;
    }

    public String getAnswer() {
        return answer;
    }

    public String getReply() {
        return reply;
    }

    public String getUid() {
        return uid;
    }

    public String getMsgId() {
        return msgId;
    }

    public Long getSid() {
        return sid;
    }
}
