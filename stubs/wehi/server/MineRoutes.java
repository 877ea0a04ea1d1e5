// Part of the REST server stand-in (see WehiServer): the mine tab — the profile's extra fields and its edit
// (5103 for a nickname another user has), preferences (do-not-disturb, chat topics, feedback, complaints),
// the diamond flow (from the debits and credits the server recorded, newest first, paged by the last pageId
// seen), and the gift animation files.
package wehi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import wehi.server.ServerState.User;
import wehi.server.WehiServer.ApiException;

public final class MineRoutes {

    static final int DUPLICATE_NICKNAME = 5103;
    static final int MAX_PAGE_SIZE = 50;

    private final WehiServer server;
    private final ServerState state;
    /** Feedback and complaints the users sent: {uid, name, value, time} each. */
    public final List<JsonObject> feedback = new ArrayList<>();

    MineRoutes(WehiServer server) {
        this.server = server;
        this.state = server.state;
        server.route("GET", "/fozu/wehi/user-info/extra", this::extra);
        server.route("POST", "/fozu/wehi/user-info/edit", this::edit);
        server.route("GET", "/fozu/wehi/pref/save", this::savePref);
        server.route("GET", "/fozu/wehi/user-info/diamond-flow", this::diamondFlow);
        server.rawRoute("/media/gift/", (r, headers) -> {
            if (r.path.endsWith(".png")) {
                headers.put("Content-Type", "image/png");
                return AccountRoutes.png(r.path);
            }
            headers.put("Content-Type", "application/octet-stream");
            return ("SVGA " + r.path.substring("/media/gift/".length())).getBytes(StandardCharsets.UTF_8);
        });
    }

    private Object extra(WehiServer.Request r) {
        JsonObject e = r.user.extra;
        JsonObject o = new JsonObject();
        o.addProperty("intro", e.has("intro") ? e.get("intro").getAsString()
                : e.has("introduction") ? e.get("introduction").getAsString() : null);
        o.add("topics", e.has("topics") ? e.get("topics") : new JsonArray());
        o.addProperty("birthday", e.has("birthday") ? e.get("birthday").getAsLong() : 0L);
        return o;
    }

    private Object edit(WehiServer.Request r) throws ApiException {
        if (r.body == null) throw new ApiException(WehiServer.BAD_REQUEST, "body missing");
        String nickName = r.b("nickName");
        if (nickName != null) {
            nickName = nickName.trim();
            if (nickName.isEmpty()) throw new ApiException(WehiServer.BAD_REQUEST, "nickname empty");
            for (User u : state.users.values()) {
                if (u != r.user && nickName.equalsIgnoreCase(u.nickName)) {
                    throw new ApiException(DUPLICATE_NICKNAME, "nickname already used");
                }
            }
        }
        String intro = r.b("intro");
        if (intro != null && intro.trim().isEmpty()) throw new ApiException(WehiServer.BAD_REQUEST, "intro empty");
        long birthday = r.bLong("birthday", -1);
        if (r.b("birthday") != null && (birthday <= 0 || birthday > System.currentTimeMillis())) {
            throw new ApiException(WehiServer.BAD_REQUEST, "birthday out of range");
        }
        if (nickName != null) r.user.nickName = nickName;
        if (r.b("avatar") != null) r.user.avatar = r.b("avatar");
        if (intro != null) r.user.extra.addProperty("intro", intro.trim());
        if (birthday > 0) r.user.extra.addProperty("birthday", birthday);
        if (r.b("gender") != null) r.user.gender = (int) r.bLong("gender", r.user.gender);
        return true;
    }

    private Object savePref(WehiServer.Request r) throws ApiException {
        String name = r.q("name");
        String value = r.q("value");
        if (value == null) throw new ApiException(WehiServer.BAD_REQUEST, "value missing");
        switch (name == null ? "" : name) {
            case "dont_disturb":
                if (!"opened".equals(value) && !"closed".equals(value)) {
                    throw new ApiException(WehiServer.BAD_REQUEST, "dont_disturb is opened or closed");
                }
                r.user.extra.addProperty("dontDisturbMode", value);
                return true;
            case "chat_topic":
                JsonArray topics = new JsonArray();
                for (String t : value.split("#")) if (!t.trim().isEmpty()) topics.add(t.trim());
                r.user.extra.add("topics", topics);
                return true;
            case "feed_back":
            case "user_complaint":
                if (value.trim().isEmpty()) throw new ApiException(WehiServer.BAD_REQUEST, "text empty");
                JsonObject f = new JsonObject();
                f.addProperty("uid", r.user.uid);
                f.addProperty("name", name);
                f.addProperty("value", value.trim());
                f.addProperty("time", System.currentTimeMillis());
                feedback.add(f);
                return true;
            default:
                throw new ApiException(WehiServer.BAD_REQUEST, "unknown preference: " + name);
        }
    }

    private Object diamondFlow(WehiServer.Request r) {
        JsonArray page = new JsonArray();
        for (ServerState.Flow f : page(state.flows.get(r.user.uid), r, f -> f.pageId)) {
            page.add(server.gson.toJsonTree(f));
        }
        JsonObject data = new JsonObject();
        data.add("flows", page);
        return data;
    }

    interface PageKey<T> {
        long of(T item);
    }

    /** Newest first, those older than the pageId cursor (0 or none: from the newest), up to pageSize. */
    static <T> List<T> page(List<T> all, WehiServer.Request r, PageKey<T> key) {
        long cursor = r.qLong("pageId", 0);
        int size = (int) Math.max(1, Math.min(MAX_PAGE_SIZE, r.qLong("pageSize", 20)));
        List<T> out = new ArrayList<>();
        if (all == null) return out;
        for (int i = all.size() - 1; i >= 0 && out.size() < size; i--) {
            T item = all.get(i);
            if (cursor <= 0 || key.of(item) < cursor) out.add(item);
        }
        return out;
    }

}
