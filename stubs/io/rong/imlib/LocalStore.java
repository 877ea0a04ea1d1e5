// Part of the IM SDK stand-in (io.rong.imlib.RongIMClient): one signed-in user's local message store,
// per conversation, in memory. Bodies are kept as their encode() bytes and read back through the content
// class's (byte[]) constructor; a body that cannot be read back that way is kept as the object itself.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LocalStore {
    /** One stored message: the envelope's fields and the encoded body. */
    static final class Record {
        final int id;
        final String targetId;
        final String senderUserId;
        final Message.MessageDirection direction;
        final long sentTime;
        Message.SentStatus sentStatus;
        Body body;

        Record(int id, Message m) {
            this.id = id;
            this.targetId = m.getTargetId();
            this.senderUserId = m.getSenderUserId();
            this.direction = m.getMessageDirection();
            this.sentTime = m.getSentTime();
            this.sentStatus = m.getSentStatus();
            this.body = Body.of(m.getContent());
        }

        Message toMessage() {
            Message m = Message.obtain(targetId, body.read());
            m.setMessageId(id);
            m.setSenderUserId(senderUserId);
            m.setMessageDirection(direction);
            m.setSentTime(sentTime);
            m.setSentStatus(sentStatus);
            return m;
        }
    }

    /** A message body as the wire and the store hold it. */
    static final class Body {
        final MessageContent object;
        final Constructor<? extends MessageContent> decoder;
        final byte[] data;

        private Body(MessageContent object, Constructor<? extends MessageContent> decoder, byte[] data) {
            this.object = object;
            this.decoder = decoder;
            this.data = data;
        }

        static Body of(MessageContent content) {
            if (content == null) {
                return new Body(null, null, null);
            }
            Constructor<? extends MessageContent> decoder;
            byte[] data;
            try {
                decoder = content.getClass().getDeclaredConstructor(byte[].class);
                decoder.setAccessible(true);
                data = content.encode();
            } catch (NoSuchMethodException | RuntimeException e) {
                decoder = null;
                data = null;
            }
            return data == null ? new Body(content, null, null) : new Body(content, decoder, data);
        }

        /** A fresh copy decoded from the bytes, or the kept object when the type has no decoder. */
        MessageContent read() {
            if (decoder == null) {
                return object;
            }
            try {
                return decoder.newInstance((Object) data.clone());
            } catch (ReflectiveOperationException | RuntimeException e) {
                return object;
            }
        }
    }

    /** One peer's conversation: its messages in id order and its unread count. */
    static final class Chat {
        final String targetId;
        final List<Record> records = new ArrayList<>();
        int unread;
        /** False after removeConversation, until the next message. */
        boolean listed = true;

        Chat(String targetId) {
            this.targetId = targetId;
        }

        Record latest() {
            return records.isEmpty() ? null : records.get(records.size() - 1);
        }
    }

    final String userId;
    private final Map<String, Chat> threads = new LinkedHashMap<>();
    private int lastId;

    LocalStore(String userId) {
        this.userId = userId;
    }

    static int flagsOf(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.ISPERSISTED | MessageTag.ISCOUNTED : tag.flag();
    }

    /**
     * Stores a message whose envelope is filled and gives it the next id. A type tagged as not persisted
     * keeps id -1 and is not stored. An incoming counted type raises the conversation's unread count.
     */
    Record add(Message m) {
        int flags = flagsOf(m.getContent());
        if ((flags & (MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)) == 0) {
            m.setMessageId(-1);
            return null;
        }
        Record r = new Record(++lastId, m);
        m.setMessageId(r.id);
        Chat t = threads.get(r.targetId);
        if (t == null) {
            t = new Chat(r.targetId);
            threads.put(r.targetId, t);
        }
        t.records.add(r);
        t.listed = true;
        if (r.direction == Message.MessageDirection.RECEIVE && (flags & MessageTag.ISCOUNTED) != 0) {
            t.unread++;
        }
        return r;
    }

    /** Newest first: up to count messages of targetId older than oldestMessageId (<= 0: from the newest). */
    List<Message> history(String targetId, int oldestMessageId, int count) {
        List<Message> out = new ArrayList<>();
        Chat t = threads.get(targetId);
        if (t == null) {
            return out;
        }
        for (int i = t.records.size() - 1; i >= 0 && out.size() < count; i--) {
            Record r = t.records.get(i);
            if (oldestMessageId <= 0 || r.id < oldestMessageId) {
                out.add(r.toMessage());
            }
        }
        return out;
    }

    /** Listed conversations with a message, latest first. */
    List<Conversation> conversations() {
        List<Chat> rows = new ArrayList<>();
        for (Chat t : threads.values()) {
            if (t.listed && t.latest() != null) {
                rows.add(t);
            }
        }
        Collections.sort(rows, (a, b) -> Long.compare(b.latest().sentTime, a.latest().sentTime));
        List<Conversation> out = new ArrayList<>();
        for (Chat t : rows) {
            Record last = t.latest();
            out.add(new Conversation(t.targetId, t.unread, last.sentTime, last.body.read(), last.id));
        }
        return out;
    }

    boolean clearUnread(String targetId) {
        Chat t = threads.get(targetId);
        if (t == null) {
            return false;
        }
        t.unread = 0;
        return true;
    }

    /** Takes the conversation off the list and clears its unread count; its messages stay in history. */
    boolean remove(String targetId) {
        Chat t = threads.get(targetId);
        if (t == null || !t.listed) {
            return false;
        }
        t.listed = false;
        t.unread = 0;
        return true;
    }

    int totalUnread() {
        int sum = 0;
        for (Chat t : threads.values()) {
            if (t.listed) {
                sum += t.unread;
            }
        }
        return sum;
    }
}
