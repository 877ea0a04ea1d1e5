/*
 * Holds the values one conversation-list row needs: two ids, the peer's name and portrait, the
 * last message text, its send time and the unread count. They are set and read through plain
 * accessors that do no checks, so null strings pass through as they are.
 */
package com.chat.fozu.wehi.wehi_model.hi_msg;

/**
 * One row of the conversation list.
 */
public class WehiMsgConversationItemBean {
    private String uid;
    private String targetId;
    private String nickname;
    private String portrait;
    private String message;
    /**
     * A primitive, so an item whose time was never set reads 0 rather than null.
     */
    private long sendTime;
    /**
     * Also primitive: 0 means either no unread messages or a count never set.
     */
    private int unreadMessageCount;
    private int latestMessageId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public void setLatestMessageId(int latestMessageId) {
        this.latestMessageId = latestMessageId;
    }
}
