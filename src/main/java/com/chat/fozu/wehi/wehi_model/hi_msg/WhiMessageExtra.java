package com.chat.fozu.wehi.wehi_model.hi_msg;

/**
 * A robot message's extra data (the message content's extra, as JSON): its id on the server and
 * the two replies the user may pick, each with the answer that comes back for it.
 */
public class WhiMessageExtra {
    private String msgId;
    private Long sid;
    /**
     * 0 when the message expects no reply.
     */
    private int answerNeeded;
    private String answerItem1;
    private String replyItem1;
    private String answerItem2;
    private String replyItem2;

    public String getMsgId() {
        return msgId;
    }

    public Long getSid() {
        return sid;
    }

    public int getAnswerNeeded() {
        return answerNeeded;
    }

    public String getAnswerItem1() {
        return answerItem1;
    }

    public String getReplyItem1() {
        return replyItem1;
    }

    public String getAnswerItem2() {
        return answerItem2;
    }

    public String getReplyItem2() {
        return replyItem2;
    }
}
