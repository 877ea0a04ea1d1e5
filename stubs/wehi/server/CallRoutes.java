// Part of the REST server stand-in (see WehiServer): video calls. A call is created by its caller (the user who
// pays is the app user of the two), answered or refused by its callee, withdrawn by its caller, starts to run
// when a participant first renews its media token (the anchor's device answers through the signalling, not
// here), is charged per started minute from the payer's balance while it runs, and is closed by complete, which
// answers the summary. Also: the call records, the recommended anchors, the random match's anchor videos, the
// anchor offered as a call on the main screen, and the robot's mock-call reports (kept in the user's extra,
// "mockCallReports": "sid:type").
package wehi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wehi.server.ServerState.User;
import wehi.server.WehiServer.ApiException;

final class CallRoutes {

    static final int BALANCE_NOT_ENOUGH = 5102;
    static final int CALL_USER_BUSY_NOW = 5104;
    static final int CALL_RECORD_REPEAT_ERROR = 5105;
    static final int CALL_NOT_SUPPORT_COMMON_COMMON = 5107;
    static final int ONLINE = 0;
    static final int BUSY = 1;

    enum State { RINGING, ACCEPTED, TALKING, REJECTED, CANCELED, ENDED }

    static final class Call {
        long channelId;
        User caller;
        User callee;
        User payer;
        long price;
        String callerToken;
        String calleeToken;
        State state = State.RINGING;
        long createdAt;
        long startedAt;
        long endedAt;
        long minutesCharged;
        long callDiamond;
        long costAtStart;
        long hangUpId;

        boolean active() {
            return state == State.RINGING || state == State.ACCEPTED || state == State.TALKING;
        }

        boolean has(User u) {
            return caller == u || callee == u;
        }

        User peerOf(User u) {
            return caller == u ? callee : caller;
        }
    }

    private final WehiServer server;
    private final ServerState state;
    private final SecureRandom random = new SecureRandom();
    /**
     * Calls, match cursors, offered anchors and black lists are kept only in these in-memory maps,
     * so they last as long as the server process and no longer.
     */
    final Map<Long, Call> calls = new LinkedHashMap<>();
    private long nextChannelId;
    /** Per user: how far the random match has gone through the anchor videos. */
    private final Map<Long, Integer> matchCursor = new HashMap<>();
    /** Per user: anchors already offered as a call on the main screen. */
    private final Map<Long, Set<Long>> offered = new HashMap<>();

    CallRoutes(WehiServer server) {
        this.server = server;
        this.state = server.state;
        this.nextChannelId = config().get("firstChannelId").getAsLong();
        server.route("POST", "/fozu/wehi/call/create", this::create);
        server.route("GET", "/fozu/wehi/call/accept", this::accept);
        server.route("GET", "/fozu/wehi/call/reject", this::reject);
        server.route("GET", "/fozu/wehi/call/cancel", this::cancel);
        server.route("GET", "/fozu/wehi/call/renew-token", this::renewToken);
        server.route("GET", "/fozu/wehi/call/complete", this::complete);
        server.route("GET", "/fozu/wehi/call/records", this::records);
        server.route("GET", "/fozu/wehi/common/recommend-anchors", this::recommendAnchors);
        server.route("GET", "/fozu/wehi/user-show/recommend/video", this::recommendVideo);
        server.route("GET", "/fozu/wehi/user-show/mock-call/anchor", this::mockCallAnchor);
        server.route("GET", "/fozu/wehi/robot/mock-call/report", this::mockCallReport);
    }

    private JsonObject config() {
        return state.seed.getAsJsonObject("calls");
    }

    private Object create(WehiServer.Request r) throws ApiException {
        if (r.body == null || r.b("calleeId") == null) throw new ApiException(WehiServer.BAD_REQUEST, "calleeId missing");
        User callee = state.user(r.bLong("calleeId", -1));
        if (callee == null) throw new ApiException(WehiServer.BAD_REQUEST, "no such user");
        User caller = r.user;
        if (caller.role == ServerState.ROLE_USER && callee.role == ServerState.ROLE_USER) {
            return channelError(CALL_NOT_SUPPORT_COMMON_COMMON);
        }
        for (Call c : calls.values()) {
            if (c.active() && c.has(caller) && c.has(callee)) return channelError(CALL_RECORD_REPEAT_ERROR);
        }
        if (callee.online == BUSY || inCall(callee) != null) return channelError(CALL_USER_BUSY_NOW);
        if (callee.online != ONLINE) return null;
        Call call = new Call();
        call.caller = caller;
        call.callee = callee;
        call.payer = caller.role == ServerState.ROLE_USER ? caller : callee;
        call.price = priceOf(call.payer == caller ? callee : caller);
        if (call.payer.balance < call.price) return channelError(BALANCE_NOT_ENOUGH);
        call.channelId = nextChannelId++;
        // Both channel tokens are 24 random hex characters, not tokens signed by the real-time
        // media service.
        call.callerToken = token();
        call.calleeToken = token();
        call.createdAt = System.currentTimeMillis();
        calls.put(call.channelId, call);
        JsonObject o = channelError(0);
        o.addProperty("channelId", call.channelId);
        o.addProperty("callerToken", call.callerToken);
        o.addProperty("calleeToken", call.calleeToken);
        return o;
    }

    private Object accept(WehiServer.Request r) throws ApiException {
        Call call = call(r);
        if (call.callee != r.user) throw new ApiException(WehiServer.BAD_REQUEST, "only the callee answers");
        if (call.state != State.RINGING) return null;
        if (call.payer.balance < call.price) throw new ApiException(BALANCE_NOT_ENOUGH, "balance not enough");
        call.state = State.ACCEPTED;
        return true;
    }

    private Object reject(WehiServer.Request r) throws ApiException {
        Call call = call(r);
        if (call.callee != r.user) throw new ApiException(WehiServer.BAD_REQUEST, "only the callee refuses");
        if (call.state != State.RINGING) throw new ApiException(WehiServer.BAD_REQUEST, "the call is not ringing");
        close(call, State.REJECTED, r.user.uid);
        JsonObject o = channelError(0);
        o.addProperty("channelId", call.channelId);
        return o;
    }

    private Object cancel(WehiServer.Request r) throws ApiException {
        Call call = call(r);
        if (call.caller != r.user) throw new ApiException(WehiServer.BAD_REQUEST, "only the caller withdraws");
        if (call.state != State.RINGING && call.state != State.ACCEPTED) {
            throw new ApiException(WehiServer.BAD_REQUEST, "the call is not ringing");
        }
        close(call, State.CANCELED, r.user.uid);
        return true;
    }

    /** The first renewal starts the call; each renewal charges the minutes started since. */
    private Object renewToken(WehiServer.Request r) throws ApiException {
        Call call = participantCall(r);
        if (!call.active()) throw new ApiException(WehiServer.BAD_REQUEST, "the call is over");
        long now = System.currentTimeMillis();
        if (call.state != State.TALKING) {
            call.state = State.TALKING;
            call.startedAt = now;
            call.costAtStart = call.payer.totalCost;
        }
        charge(call, now);
        long paidUntil = call.startedAt + call.minutesCharged * 60_000L;
        long left = Math.max(0, paidUntil - now) / 1000 + call.payer.balance / call.price * 60;
        String token = token();
        if (call.caller == r.user) call.callerToken = token;
        else call.calleeToken = token;
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("expireTs", left);
        return o;
    }

    /** Ends the call (a second complete answers the same summary) and answers it for the asking user. */
    private Object complete(WehiServer.Request r) throws ApiException {
        Call call = participantCall(r);
        if (call.active()) {
            long hangUpId = r.qLong("hangUpId", r.user.uid);
            if (call.state == State.TALKING) {
                charge(call, System.currentTimeMillis());
                close(call, State.ENDED, hangUpId);
            } else {
                close(call, State.CANCELED, hangUpId);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("duration", duration(call));
        o.addProperty("balance", r.user.balance);
        o.addProperty("callDiamond", call.callDiamond);
        o.addProperty("giftDiamond", call.state == State.ENDED
                ? Math.max(0, call.payer.totalCost - call.costAtStart - call.callDiamond) : 0);
        return o;
    }

    private Object records(WehiServer.Request r) {
        long cursor = r.qLong("pageId", 0);
        int size = (int) r.qLong("pageSize", 20);
        List<Call> mine = new ArrayList<>();
        for (Call c : calls.values()) {
            if (!c.active() && c.has(r.user) && (cursor <= 0 || c.channelId < cursor)) mine.add(c);
        }
        mine.sort((a, b) -> Long.compare(b.channelId, a.channelId));
        JsonArray list = new JsonArray();
        for (Call c : mine.subList(0, Math.min(size, mine.size()))) {
            User peer = c.peerOf(r.user);
            JsonObject o = new JsonObject();
            o.addProperty("pageId", c.channelId);
            o.addProperty("callerId", c.caller.uid);
            o.addProperty("calleeId", c.callee.uid);
            o.addProperty("avatar", peer.avatar);
            o.addProperty("nickName", peer.nickName);
            o.add("startTime", server.gson.toJsonTree(new Date(c.startedAt > 0 ? c.startedAt : c.createdAt)));
            o.addProperty("duration", duration(c));
            o.addProperty("online", onlineOf(peer));
            o.addProperty("age", peer.age);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("callRecords", list);
        return o;
    }

    /** Anchors who can take a call now. */
    private Object recommendAnchors(WehiServer.Request r) {
        JsonArray list = new JsonArray();
        for (User a : state.anchors()) {
            if (onlineOf(a) != ONLINE || list.size() >= config().get("recommendCount").getAsInt()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("uid", a.uid);
            o.addProperty("nickName", a.nickName);
            o.addProperty("avatar", a.avatar);
            o.addProperty("age", a.age);
            o.addProperty("gender", a.gender);
            o.addProperty("online", ONLINE);
            o.addProperty("role", a.role);
            o.addProperty("countryCode", a.country);
            o.addProperty("countryIcon", state.media("country/" + a.country + ".png"));
            o.addProperty("chargePerMin", priceOf(a));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("anchors", list);
        return o;
    }

    /** The next anchor video of the match, each user going round the list on their own. */
    private Object recommendVideo(WehiServer.Request r) {
        boolean needOnline = Boolean.parseBoolean(r.q("needOnline"));
        JsonArray videos = state.seed.getAsJsonArray("matchVideos");
        int start = matchCursor.getOrDefault(r.user.uid, 0);
        for (int i = 0; i < videos.size(); i++) {
            int index = (start + i) % videos.size();
            JsonObject v = videos.get(index).getAsJsonObject();
            User a = state.user(v.get("uid").getAsLong());
            if (a == null || inCall(a) != null || (needOnline && onlineOf(a) != ONLINE)) continue;
            matchCursor.put(r.user.uid, index + 1);
            JsonObject o = new JsonObject();
            o.addProperty("uid", a.uid);
            o.addProperty("nickName", a.nickName);
            o.addProperty("avatar", a.avatar);
            o.addProperty("age", a.age);
            o.addProperty("videoUrl", state.media(v.get("resUrl").getAsString()));
            o.addProperty("duration", v.get("duration").getAsInt());
            return o;
        }
        return null;
    }

    /** An online anchor not offered to this user before, or null. */
    private Object mockCallAnchor(WehiServer.Request r) {
        Set<Long> done = offered.computeIfAbsent(r.user.uid, k -> new HashSet<>());
        for (User a : state.anchors()) {
            if (onlineOf(a) != ONLINE || done.contains(a.uid)) continue;
            done.add(a.uid);
            JsonObject o = new JsonObject();
            o.addProperty("uid", a.uid);
            o.addProperty("nickName", a.nickName);
            o.addProperty("avatar", a.avatar);
            o.addProperty("age", a.age);
            o.addProperty("gender", a.gender);
            return o;
        }
        return null;
    }

    /** 200 = answered, 201 = hung up, 202 = not answered. */
    private Object mockCallReport(WehiServer.Request r) throws ApiException {
        long sid = r.qLong("sid", 0);
        long type = r.qLong("type", 0);
        if (sid <= 0 || type < 200 || type > 202) throw new ApiException(WehiServer.BAD_REQUEST, "bad report");
        if (!r.user.extra.has("mockCallReports")) r.user.extra.add("mockCallReports", new JsonArray());
        r.user.extra.getAsJsonArray("mockCallReports").add(sid + ":" + type);
        return true;
    }

    private Call call(WehiServer.Request r) throws ApiException {
        Call call = calls.get(r.qLong("channelId", -1));
        if (call == null) throw new ApiException(WehiServer.BAD_REQUEST, "no such call");
        return call;
    }

    private Call participantCall(WehiServer.Request r) throws ApiException {
        Call call = call(r);
        if (!call.has(r.user)) throw new ApiException(WehiServer.BAD_REQUEST, "not in this call");
        return call;
    }

    /** Charges each minute started up to now while the balance pays for it (a call debit in the diamond flow). */
    private void charge(Call call, long now) {
        long started = (now - call.startedAt) / 60_000L + 1;
        while (call.minutesCharged < started
                && state.debit(call.payer, call.price, ServerState.FLOW_CALL, call.peerOf(call.payer).nickName)) {
            call.payer.totalCost += call.price;
            call.callDiamond += call.price;
            call.minutesCharged++;
        }
    }

    private void close(Call call, State end, long hangUpId) {
        call.state = end;
        call.endedAt = System.currentTimeMillis();
        call.hangUpId = hangUpId;
    }

    private static long duration(Call call) {
        return call.startedAt > 0 && call.endedAt > 0 ? (call.endedAt - call.startedAt) / 1000 : 0;
    }

    private Call inCall(User u) {
        for (Call c : calls.values()) {
            if (c.state == State.TALKING && c.has(u)) return c;
        }
        return null;
    }

    /** The user's online state, busy while talking. */
    private int onlineOf(User u) {
        return inCall(u) != null ? BUSY : u.online;
    }

    /** The anchor's price per minute: her profile's, else the common one. */
    private long priceOf(User anchor) {
        JsonObject profiles = state.seed.getAsJsonObject("anchorProfiles");
        JsonElement profile = profiles == null ? null : profiles.get(String.valueOf(anchor.uid));
        if (profile != null && profile.getAsJsonObject().has("chargePerMin")) {
            return profile.getAsJsonObject().get("chargePerMin").getAsLong();
        }
        return state.seed.getAsJsonObject("config").get("anchorChargePerMin").getAsLong();
    }

    private static JsonObject channelError(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        return o;
    }

    private String token() {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
