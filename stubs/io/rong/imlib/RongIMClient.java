// Stand-in for the RongCloud IM SDK's client (io.rong.imlib.RongIMClient), working in-process and in memory:
// connect as the user a token names (the token is the user id), a local
// per-conversation store with increasing message ids (LocalStore), send and image send (attach, upload
// progress, then SENT, or FAILED when not connected), history pages, the conversation list with unread counts,
// and deliverIncoming(), the server side's entry that hands a peer's message to the receive listeners.
// Every callback is posted to the main looper, never run inside the call.
package io.rong.imlib;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RongIMClient {

    public enum ErrorCode {
        /** No user is signed in (or, for a send, the connection is down). */
        NOT_CONNECTED,
        /** The token names no user. */
        TOKEN_INVALID,
        /** A message without target or content, or an image send whose content is not an ImageMessage. */
        INVALID_PARAMETER,
        /** The app's uploader reported an error, or no remote address. */
        UPLOAD_FAILED
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        void onReceived(Message message);
    }

    public abstract static class SendMessageCallback {
        /** The message is stored (id, sender, time set) and SENDING. */
        public void onAttached(Message message) {
        }

        public abstract void onSuccess(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);
    }

    /**
     * Image send whose upload the app does itself: onAttached hands it the listener to report to; the send
     * completes when the listener gets the remote address.
     */
    public abstract static class SendImageMessageWithUploadListenerCallback {
        public abstract void onAttached(Message message, UploadImageStatusListener listener);

        public abstract void onSuccess(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onProgress(Message message, int progress);
    }

    /** Given to the app's uploader; may be called from any thread. Calls after success or error are ignored. */
    public static final class UploadImageStatusListener {
        private final Message message;
        private final LocalStore.Record record;
        private final SendImageMessageWithUploadListenerCallback callback;
        private boolean done;

        private UploadImageStatusListener(Message message, LocalStore.Record record,
                                          SendImageMessageWithUploadListenerCallback callback) {
            this.message = message;
            this.record = record;
            this.callback = callback;
        }

        private synchronized boolean finish() {
            if (done) {
                return false;
            }
            done = true;
            return true;
        }

        public void update(int percent) {
            synchronized (this) {
                if (done) {
                    return;
                }
            }
            int p = Math.max(0, Math.min(100, percent));
            post(() -> callback.onProgress(message, p));
        }

        public void success(Uri remoteUri) {
            if (remoteUri == null) {
                error();
            } else if (finish()) {
                post(() -> INSTANCE.completeImage(message, record, remoteUri, callback));
            }
        }

        public void error() {
            if (finish()) {
                post(() -> {
                    INSTANCE.setStatus(record, Message.SentStatus.FAILED);
                    message.setSentStatus(Message.SentStatus.FAILED);
                    callback.onError(message, ErrorCode.UPLOAD_FAILED);
                });
            }
        }
    }

    private static final class Pending {
        final String fromUserId;
        final MessageContent content;
        final long sentTime;

        Pending(String fromUserId, MessageContent content, long sentTime) {
            this.fromUserId = fromUserId;
            this.content = content;
            this.sentTime = sentTime;
        }
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    private final Map<String, LocalStore> stores = new HashMap<>();
    /** The signed-in user's store; kept after disconnect so local reads still work. */
    private LocalStore store;
    private boolean connected;
    /** Messages the server holds while nobody is connected; delivered on the next connect. */
    private final List<Pending> pending = new ArrayList<>();
    private final List<OnReceiveMessageListener> listeners = new CopyOnWriteArrayList<>();
    private long lastTime;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Signs in as the user the token resolves to (switching user if another was signed in), then delivers
     * what the server held for the user while nobody was connected.
     */
    public static void connect(String token, ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
    }

    /**
     * The server side's delivery entry: a message from the peer fromUserId to the signed-in user. Its body
     * goes through encode() and the type's (byte[]) constructor as on the wire; it is stored in the
     * conversation fromUserId (unread +1 for counted types) and handed to every receive listener. While
     * nobody is connected it is held and delivered on the next connect. Any thread.
     */
    public static void deliverIncoming(String fromUserId, MessageContent content) {
        if (fromUserId == null || content == null) {
            throw new IllegalArgumentException("fromUserId and content are required");
        }
        INSTANCE.receive(fromUserId, LocalStore.Body.of(content).read());
    }

    public synchronized void disconnect() {
        connected = false;
    }

    /** The connected user's id, null when not connected. */
    public synchronized String getCurrentUserId() {
        return connected ? store.userId : null;
    }

    public void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Stores the message as SENDING (onAttached), then marks it SENT, or FAILED when not connected. */
    public void sendMessage(Message message, SendMessageCallback callback) {
        if (message == null || message.getTargetId() == null || message.getContent() == null) {
            post(() -> {
                if (callback != null) callback.onError(message, ErrorCode.INVALID_PARAMETER);
            });
            return;
        }
        LocalStore.Record record;
        boolean online;
        synchronized (this) {
            if (store == null) {
                message.setSentStatus(Message.SentStatus.FAILED);
                post(() -> {
                    if (callback != null) callback.onError(message, ErrorCode.NOT_CONNECTED);
                });
                return;
            }
            online = connected;
            record = attach(message);
        }
        post(() -> {
            if (callback != null) callback.onAttached(message);
        });
        post(() -> {
            Message.SentStatus status = online ? Message.SentStatus.SENT : Message.SentStatus.FAILED;
            setStatus(record, status);
            message.setSentStatus(status);
            if (callback == null) {
                return;
            }
            if (online) {
                callback.onSuccess(message);
            } else {
                callback.onError(message, ErrorCode.NOT_CONNECTED);
            }
        });
    }

    /**
     * Stores the image message as SENDING and hands the app the upload listener (onAttached); progress is
     * passed on as onProgress; the remote address completes the send (SENT, or FAILED when not connected).
     */
    public void sendImageMessage(Message message, SendImageMessageWithUploadListenerCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("an image send needs its callback, which runs the upload");
        }
        if (message == null || message.getTargetId() == null || !(message.getContent() instanceof ImageMessage)) {
            post(() -> callback.onError(message, ErrorCode.INVALID_PARAMETER));
            return;
        }
        LocalStore.Record record;
        synchronized (this) {
            if (store == null) {
                message.setSentStatus(Message.SentStatus.FAILED);
                post(() -> callback.onError(message, ErrorCode.NOT_CONNECTED));
                return;
            }
            record = attach(message);
        }
        UploadImageStatusListener listener = new UploadImageStatusListener(message, record, callback);
        post(() -> callback.onAttached(message, listener));
    }

    /** Stores a message as received from senderUserId (default: the peer) without passing it to listeners. */
    public void insertIncomingMessage(String targetId, String senderUserId, MessageContent content,
                                      ResultCallback<Message> callback) {
        insert(targetId, content, Message.MessageDirection.RECEIVE,
                senderUserId == null ? targetId : senderUserId, Message.SentStatus.SENT, callback);
    }

    /** Stores a message as sent by the signed-in user, with the given status (default SENT), sending nothing. */
    public void insertOutgoingMessage(String targetId, Message.SentStatus sentStatus, MessageContent content,
                                      ResultCallback<Message> callback) {
        insert(targetId, content, Message.MessageDirection.SEND, null,
                sentStatus == null ? Message.SentStatus.SENT : sentStatus, callback);
    }

    /** Newest first: up to count messages of targetId older than oldestMessageId (-1: from the newest). */
    public void getHistoryMessages(String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> page;
        synchronized (this) {
            if (store == null) {
                fail(callback);
                return;
            }
            page = store.history(targetId, oldestMessageId, count);
        }
        succeed(callback, page);
    }

    /** Conversations with their unread count and latest message, latest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<Conversation> list;
        synchronized (this) {
            if (store == null) {
                fail(callback);
                return;
            }
            list = store.conversations();
        }
        succeed(callback, list);
    }

    /** true when the conversation exists. */
    public void clearMessagesUnreadStatus(String targetId, ResultCallback<Boolean> callback) {
        boolean found;
        synchronized (this) {
            if (store == null) {
                fail(callback);
                return;
            }
            found = store.clearUnread(targetId);
        }
        succeed(callback, found);
    }

    /** Takes the conversation off the list (its next message brings it back); true when it was listed. */
    public void removeConversation(String targetId, ResultCallback<Boolean> callback) {
        boolean found;
        synchronized (this) {
            if (store == null) {
                fail(callback);
                return;
            }
            found = store.remove(targetId);
        }
        succeed(callback, found);
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int total;
        synchronized (this) {
            if (store == null) {
                fail(callback);
                return;
            }
            total = store.totalUnread();
        }
        succeed(callback, total);
    }

    // ---- inside ----

    private void doConnect(String token, ConnectCallback callback) {
        // The token is the user id.
        String userId = token;
        if (userId == null || userId.isEmpty()) {
            post(() -> {
                if (callback != null) callback.onError(ErrorCode.TOKEN_INVALID);
            });
            return;
        }
        List<Message> arrived = new ArrayList<>();
        synchronized (this) {
            store = stores.get(userId);
            if (store == null) {
                store = new LocalStore(userId);
                stores.put(userId, store);
            }
            connected = true;
            post(() -> {
                if (callback != null) callback.onSuccess(userId);
            });
            for (Pending p : pending) {
                arrived.add(storeIncoming(p.fromUserId, p.content, p.sentTime));
            }
            pending.clear();
        }
        for (Message m : arrived) {
            dispatch(m);
        }
    }

    private void receive(String fromUserId, MessageContent content) {
        Message m;
        synchronized (this) {
            long time = nextTime();
            if (!connected) {
                pending.add(new Pending(fromUserId, content, time));
                return;
            }
            m = storeIncoming(fromUserId, content, time);
        }
        dispatch(m);
    }

    private Message storeIncoming(String fromUserId, MessageContent content, long sentTime) {
        Message m = Message.obtain(fromUserId, content);
        m.setSenderUserId(fromUserId);
        m.setMessageDirection(Message.MessageDirection.RECEIVE);
        m.setSentTime(sentTime);
        m.setSentStatus(Message.SentStatus.SENT);
        store.add(m);
        return m;
    }

    private void dispatch(Message m) {
        for (OnReceiveMessageListener l : listeners) {
            post(() -> l.onReceived(m));
        }
    }

    /** Fills the envelope of an outgoing message and stores it as SENDING. */
    private LocalStore.Record attach(Message m) {
        m.setSenderUserId(store.userId);
        m.setMessageDirection(Message.MessageDirection.SEND);
        m.setSentTime(nextTime());
        m.setSentStatus(Message.SentStatus.SENDING);
        return store.add(m);
    }

    private void insert(String targetId, MessageContent content, Message.MessageDirection direction,
                        String senderUserId, Message.SentStatus status, ResultCallback<Message> callback) {
        if (targetId == null || content == null) {
            post(() -> {
                if (callback != null) callback.onError(ErrorCode.INVALID_PARAMETER);
            });
            return;
        }
        Message m = Message.obtain(targetId, content);
        synchronized (this) {
            if (store == null) {
                fail(callback);
                return;
            }
            m.setSenderUserId(senderUserId == null ? store.userId : senderUserId);
            m.setMessageDirection(direction);
            m.setSentTime(nextTime());
            m.setSentStatus(status);
            store.add(m);
        }
        succeed(callback, m);
    }

    private void completeImage(Message message, LocalStore.Record record, Uri remoteUri,
                               SendImageMessageWithUploadListenerCallback callback) {
        ((ImageMessage) message.getContent()).setRemoteUri(remoteUri);
        boolean online;
        synchronized (this) {
            online = connected;
            if (record != null) {
                record.body = LocalStore.Body.of(message.getContent());
                record.sentStatus = online ? Message.SentStatus.SENT : Message.SentStatus.FAILED;
            }
        }
        message.setSentStatus(online ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        if (online) {
            callback.onSuccess(message);
        } else {
            callback.onError(message, ErrorCode.NOT_CONNECTED);
        }
    }

    private synchronized void setStatus(LocalStore.Record record, Message.SentStatus status) {
        if (record != null) {
            record.sentStatus = status;
        }
    }

    /** Sent times strictly increase, so no two messages share one. */
    private long nextTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static <T> void succeed(ResultCallback<T> callback, T value) {
        post(() -> {
            if (callback != null) callback.onSuccess(value);
        });
    }

    private static void fail(ResultCallback<?> callback) {
        post(() -> {
            if (callback != null) callback.onError(ErrorCode.NOT_CONNECTED);
        });
    }
}
