// Part of the REST server stand-in (see WehiServer): the home tab, discover and user detail — anchors
// by region (pageNo paging), the followed list (pageId cursor), follow/unfollow and the follow check, user detail and
// album, the moments feed (all and one user's, pageId cursor) and likes. Follows and likes are kept
// per user; profiles (charge, fans, topics, album) and posts come from seed.json ("anchorProfiles",
// "posts").
package wehi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wehi.server.ServerState.User;
import wehi.server.WehiServer.ApiException;

final class HomeRoutes {

    static final int FOLLOW = 0;
    static final int UNFOLLOW = 1;
    static final int ALREADY_DONE = 5201;

    private final ServerState state;
    /** user uid → (followed uid → follow number, growing with each follow). */
    private final Map<Long, Map<Long, Long>> follows = new HashMap<>();
    /** post id → uids of the users who liked it. */
    private final Map<Long, Set<Long>> likes = new HashMap<>();
    private long followCount;

    HomeRoutes(WehiServer server) {
        this.state = server.state;
        server.route("GET", "/fozu/wehi/common/user-anchor", this::anchors);
        server.route("GET", "/fozu/wehi/common/user-follow", this::followList);
        server.route("GET", "/fozu/wehi/user-show/detail/follow", this::follow);
        server.route("GET", "/fozu/wehi/user-info/check-follow", r -> followed(r.user, viewed(r, "followUid")));
        server.route("GET", "/fozu/wehi/user-show/detail/main", this::detail);
        server.route("GET", "/fozu/wehi/user-show/detail/album", this::album);
        server.route("GET", "/fozu/wehi/discover/feed-all", r -> feeds(r, null));
        server.route("GET", "/fozu/wehi/discover/feed-personal", r -> feeds(r, r.qLong("viewedId", -1)));
        server.route("GET", "/fozu/wehi/discover/feed-like", this::like);
    }

    /** The anchors of one region, online first, then busy, then offline; pageNo counts from 1. */
    private Object anchors(WehiServer.Request r) {
        String region = r.q("region");
        List<User> list = new ArrayList<>();
        for (User u : state.anchors()) if (u.region.equals(region)) list.add(u);
        list.sort(Comparator.<User>comparingInt(u -> u.online).thenComparingLong(u -> u.uid));
        int size = (int) r.qLong("pageSize", 20);
        int from = (int) Math.max(0, (r.qLong("pageNo", 1) - 1) * size);
        JsonArray shows = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            JsonObject show = userShow(r.user, list.get(i));
            show.addProperty("pageId", i + 1);
            shows.add(show);
        }
        return userShows(shows);
    }

    /** The users r.user follows, the latest follow first; pageId is the follow number to go on from. */
    private Object followList(WehiServer.Request r) {
        long after = r.qLong("pageId", 0);
        int size = (int) r.qLong("pageSize", 20);
        List<Map.Entry<Long, Long>> list = new ArrayList<>(followsOf(r.user).entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JsonArray shows = new JsonArray();
        for (Map.Entry<Long, Long> e : list) {
            if (shows.size() == size) break;
            if (after > 0 && e.getValue() >= after) continue;
            JsonObject show = userShow(r.user, state.user(e.getKey()));
            show.addProperty("pageId", e.getValue());
            shows.add(show);
        }
        return userShows(shows);
    }

    private Object follow(WehiServer.Request r) throws ApiException {
        User other = viewed(r, "followUid");
        if (other.uid == r.user.uid) throw new ApiException(WehiServer.BAD_REQUEST, "cannot follow yourself");
        long type = r.qLong("type", -1);
        Map<Long, Long> mine = followsOf(r.user);
        if (type == FOLLOW) {
            if (!mine.containsKey(other.uid)) mine.put(other.uid, ++followCount);
        } else if (type == UNFOLLOW) {
            mine.remove(other.uid);
        } else {
            throw new ApiException(WehiServer.BAD_REQUEST, "type must be 0 or 1");
        }
        return true;
    }

    private Object detail(WehiServer.Request r) throws ApiException {
        User u = viewed(r, "viewedId");
        JsonObject profile = profile(u);
        JsonObject d = new JsonObject();
        d.addProperty("uid", u.uid);
        d.addProperty("nickName", u.nickName);
        d.addProperty("age", u.age);
        d.addProperty("gender", u.gender);
        d.addProperty("intro", u.extra.has("introduction") ? u.extra.get("introduction").getAsString() : "");
        d.addProperty("followed", followed(r.user, u));
        d.addProperty("fansNumber", fans(u));
        d.addProperty("online", u.online);
        d.addProperty("countryCode", u.country);
        d.addProperty("countryIcon", state.media("country/" + u.country + ".png"));
        d.addProperty("region", u.region);
        d.add("topics", profile.has("topics") ? profile.get("topics") : new JsonArray());
        return d;
    }

    /** The user's photos and videos (type 0 and 1) in the seed's order; pageId is the last id seen. */
    private Object album(WehiServer.Request r) throws ApiException {
        User u = viewed(r, "viewedId");
        long after = r.qLong("pageId", 0);
        int size = (int) r.qLong("pageSize", 20);
        JsonArray media = new JsonArray();
        JsonArray album = profile(u).has("album") ? profile(u).getAsJsonArray("album") : new JsonArray();
        for (int i = 0; i < album.size() && media.size() < size; i++) {
            long id = u.uid * 100 + i + 1;
            if (id <= after) continue;
            JsonObject item = album.get(i).getAsJsonObject();
            JsonObject m = new JsonObject();
            m.addProperty("id", id);
            m.addProperty("resUrl", state.media(item.get("res").getAsString()));
            m.addProperty("type", item.get("type").getAsInt());
            m.addProperty("locked", 0);
            m.addProperty("diamonds", 0);
            media.add(m);
        }
        JsonObject out = new JsonObject();
        out.add("media", media);
        return out;
    }

    /** Posts, the newest (highest id) first, of one author or of all; pageId is the last id seen. */
    private Object feeds(WehiServer.Request r, Long author) throws ApiException {
        if (author != null) viewed(r, "viewedId");
        long before = r.qLong("pageId", 0);
        int size = (int) r.qLong("pageSize", 20);
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : state.seed.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (author != null && p.get("uid").getAsLong() != author) continue;
            if (before > 0 && p.get("id").getAsLong() >= before) continue;
            posts.add(p);
        }
        posts.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        JsonArray feeds = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonObject p : posts.subList(0, Math.min(size, posts.size()))) {
            User u = state.user(p.get("uid").getAsLong());
            long id = p.get("id").getAsLong();
            List<String> urls = new ArrayList<>();
            for (JsonElement img : p.getAsJsonArray("images")) urls.add(state.media(img.getAsString()));
            JsonObject f = new JsonObject();
            f.addProperty("id", id);
            f.addProperty("uid", u.uid);
            f.addProperty("nickName", u.nickName);
            f.addProperty("avatar", u.avatar);
            f.addProperty("age", u.age);
            f.addProperty("gender", u.gender);
            f.addProperty("country", u.country);
            f.addProperty("online", u.online);
            f.addProperty("followed", followed(r.user, u));
            f.addProperty("content", p.get("content").getAsString());
            f.addProperty("resUrl", String.join("#", urls));
            f.addProperty("type", p.get("type").getAsInt());
            f.addProperty("status", 1);
            f.addProperty("publishTime", now - p.get("minutesAgo").getAsLong() * 60_000L);
            f.addProperty("likedTimes", p.get("likes").getAsLong() + likes.getOrDefault(id, new HashSet<>()).size());
            feeds.add(f);
        }
        JsonObject out = new JsonObject();
        out.add("feeds", feeds);
        return out;
    }

    /** One like per user and post; a repeat answers ALREADY_DONE. */
    private Object like(WehiServer.Request r) throws ApiException {
        long id = r.qLong("feedId", -1);
        boolean known = false;
        for (JsonElement e : state.seed.getAsJsonArray("posts")) known |= e.getAsJsonObject().get("id").getAsLong() == id;
        if (!known) throw new ApiException(WehiServer.NOT_FOUND, "no such post");
        if (!likes.computeIfAbsent(id, k -> new HashSet<>()).add(r.user.uid)) {
            throw new ApiException(ALREADY_DONE, "already liked");
        }
        return true;
    }

    /** Seed fans plus the users following u now. */
    long fans(User u) {
        long n = profile(u).has("fans") ? profile(u).get("fans").getAsLong() : 0;
        for (Map<Long, Long> f : follows.values()) if (f.containsKey(u.uid)) n++;
        return n;
    }

    Map<Long, Long> followsOf(User u) {
        return follows.computeIfAbsent(u.uid, k -> new LinkedHashMap<>());
    }

    /** 1 when viewer follows u, else 0 (the app's "not followed yet"). */
    int followed(User viewer, User u) {
        return followsOf(viewer).containsKey(u.uid) ? UNFOLLOW : FOLLOW;
    }

    private JsonObject userShow(User viewer, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("nickName", u.nickName);
        o.addProperty("avatar", u.avatar);
        o.addProperty("age", u.age);
        o.addProperty("gender", u.gender);
        o.addProperty("online", u.online);
        o.addProperty("role", u.role);
        o.addProperty("countryCode", u.country);
        o.addProperty("countryIcon", state.media("country/" + u.country + ".png"));
        o.addProperty("region", u.region);
        o.addProperty("followed", followed(viewer, u));
        JsonObject profile = profile(u);
        o.addProperty("chargePerMin", profile.has("chargePerMin") ? profile.get("chargePerMin").getAsInt()
                : state.seed.getAsJsonObject("config").get("anchorChargePerMin").getAsInt());
        return o;
    }

    private static JsonObject userShows(JsonArray shows) {
        JsonObject out = new JsonObject();
        out.add("userShows", shows);
        return out;
    }

    private JsonObject profile(User u) {
        JsonObject all = state.seed.getAsJsonObject("anchorProfiles");
        String key = String.valueOf(u.uid);
        return all.has(key) ? all.getAsJsonObject(key) : new JsonObject();
    }

    private User viewed(WehiServer.Request r, String param) throws ApiException {
        User u = state.user(r.qLong(param, -1));
        if (u == null) throw new ApiException(WehiServer.NOT_FOUND, "no such user");
        return u;
    }
}
