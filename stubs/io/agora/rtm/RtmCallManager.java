// Stand-in for the call-signalling SDK's call manager (RTM SDK names: createLocalInvitation,
// sendLocalInvitation, cancelLocalInvitation, acceptRemoteInvitation, refuseRemoteInvitation, setEventListener).
// Invitations go between this device and other devices; the other devices are not rebuilt, so their side is
// the static entry below (peerAccept, peerRefuse, peerCallIn, peerCancel), used as that device would. When a
// call is accepted on either side, the other device joins the media channel (RtcEngine.peerJoin), as its app
// would; a refusing device also tells the REST server stand-in. Every callback is posted to the main looper.
package io.agora.rtm;

import io.agora.rtc.RtcEngine;

import java.util.LinkedHashMap;
import java.util.Map;

import wehi.server.WehiServer;

public class RtmCallManager {
    public static final int INVITATION_ERR_NOT_LOGGEDIN = 5;

    private final RtmClient client;
    private RtmCallEventListener listener;
    /** Invitations this device sent and not yet answered, by callee. */
    final Map<String, LocalInvitation> sent = new LinkedHashMap<>();
    /** Invitations received and not yet answered, by caller. */
    final Map<String, RemoteInvitation> received = new LinkedHashMap<>();

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(calleeId);
    }

    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        if (client.userId == null) {
            fail(callback);
            return;
        }
        synchronized (this) {
            sent.put(invitation.getCalleeId(), invitation);
        }
        ok(callback);
    }

    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        boolean pending;
        synchronized (this) {
            pending = sent.remove(invitation.getCalleeId()) == invitation;
        }
        ok(callback);
        if (pending) {
            event(l -> l.onLocalInvitationCanceled(invitation));
        }
    }

    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        boolean pending;
        synchronized (this) {
            pending = received.remove(invitation.getCallerId()) == invitation;
        }
        ok(callback);
        if (pending) {
            RtcEngine.peerJoin(invitation.getChannelId(), Integer.parseInt(invitation.getCallerId()));
            event(l -> l.onRemoteInvitationAccepted(invitation));
        }
    }

    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        synchronized (this) {
            received.remove(invitation.getCallerId());
        }
        ok(callback);
    }

    // ---- the other devices' side ----

    /** The invitation this device sent to peerId and is still waiting on, or null. */
    public static LocalInvitation pendingInvitationTo(String peerId) {
        RtmCallManager m = current();
        if (m == null) return null;
        synchronized (m) {
            return m.sent.get(peerId);
        }
    }

    /** Device peerId accepts this device's invitation and joins its media channel. False if none is pending. */
    public static boolean peerAccept(String peerId) {
        RtmCallManager m = current();
        LocalInvitation inv = take(m, peerId);
        if (inv == null) return false;
        RtcEngine.peerJoin(inv.getChannelId(), Integer.parseInt(peerId));
        m.event(l -> l.onLocalInvitationAccepted(inv, ""));
        return true;
    }

    /** Device peerId refuses this device's invitation and tells the server, as its app does. False if none is pending. */
    public static boolean peerRefuse(String peerId) {
        RtmCallManager m = current();
        LocalInvitation inv = take(m, peerId);
        if (inv == null) return false;
        WehiServer server = WehiServer.get();
        if (server != null) {
            try {
                server.requestOf(Long.parseLong(peerId), "GET", "/fozu/wehi/call/reject", Map.of("channelId", inv.getChannelId()));
            } catch (WehiServer.ApiException e) {
                // no ringing call on the server: nothing to refuse there
            }
        }
        m.event(l -> l.onLocalInvitationRefused(inv, ""));
        return true;
    }

    /** Device peerId invites this device into channelId. False if no device is logged in here. */
    public static boolean peerCallIn(String peerId, String channelId, String content) {
        RtmCallManager m = current();
        if (m == null) return false;
        RemoteInvitation inv = new RemoteInvitation(peerId, channelId, content);
        synchronized (m) {
            m.received.put(peerId, inv);
        }
        m.event(l -> l.onRemoteInvitationReceived(inv));
        return true;
    }

    /** Device peerId withdraws its invitation to this device. False if none is pending. */
    public static boolean peerCancel(String peerId) {
        RtmCallManager m = current();
        if (m == null) return false;
        RemoteInvitation inv;
        synchronized (m) {
            inv = m.received.remove(peerId);
        }
        if (inv == null) return false;
        m.event(l -> l.onRemoteInvitationCanceled(inv));
        return true;
    }

    private static RtmCallManager current() {
        synchronized (RtmClient.class) {
            return RtmClient.loggedIn == null ? null : RtmClient.loggedIn.getRtmCallManager();
        }
    }

    private static LocalInvitation take(RtmCallManager m, String peerId) {
        if (m == null) return null;
        synchronized (m) {
            return m.sent.remove(peerId);
        }
    }

    private interface Event {
        void on(RtmCallEventListener l);
    }

    private void event(Event e) {
        RtmClient.MAIN.post(() -> {
            RtmCallEventListener l = listener;
            if (l != null) e.on(l);
        });
    }

    private static void ok(ResultCallback<Void> callback) {
        if (callback != null) RtmClient.MAIN.post(() -> callback.onSuccess(null));
    }

    private static void fail(ResultCallback<Void> callback) {
        if (callback != null) {
            RtmClient.MAIN.post(() -> callback.onFailure(new ErrorInfo(INVITATION_ERR_NOT_LOGGEDIN)));
        }
    }
}
