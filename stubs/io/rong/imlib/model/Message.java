// Stand-in for the IM SDK's message envelope (io.rong.imlib.model.Message): conversation target, sender,
// direction, sent time, send status and store id around one MessageContent. The client fills the envelope
// when it attaches, stores or delivers a message.
package io.rong.imlib.model;

public class Message {
    public enum MessageDirection {
        SEND(1), RECEIVE(2);

        private final int value;

        MessageDirection(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum SentStatus {
        SENDING, FAILED, SENT
    }

    private final String targetId;
    private final MessageContent content;
    private int messageId = -1;
    private String senderUserId = "";
    private MessageDirection messageDirection;
    private long sentTime;
    private SentStatus sentStatus;

    private Message(String targetId, MessageContent content) {
        this.targetId = targetId;
        this.content = content;
    }

    /** A new message to the peer targetId; the client sets the rest when it sends or inserts it. */
    public static Message obtain(String targetId, MessageContent content) {
        return new Message(targetId, content);
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }

    /** The store's id, increasing in arrival order; -1 until stored (or for a type that is not stored). */
    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId == null ? "" : senderUserId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }
}
