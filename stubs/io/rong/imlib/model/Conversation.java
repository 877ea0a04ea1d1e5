// Stand-in for the IM SDK's conversation summary (io.rong.imlib.model.Conversation): one row of the client's
// conversation list, a snapshot of the peer's unread count and latest message.
package io.rong.imlib.model;

public class Conversation {
    private final String targetId;
    private final int unreadMessageCount;
    private final long sentTime;
    private final MessageContent latestMessage;
    private final int latestMessageId;

    public Conversation(String targetId, int unreadMessageCount, long sentTime, MessageContent latestMessage,
                        int latestMessageId) {
        this.targetId = targetId;
        this.unreadMessageCount = unreadMessageCount;
        this.sentTime = sentTime;
        this.latestMessage = latestMessage;
        this.latestMessageId = latestMessageId;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    /** Sent time of the latest message. */
    public long getSentTime() {
        return sentTime;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }
}
