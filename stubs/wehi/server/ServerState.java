// Part of the REST server stand-in (see WehiServer): the users, their access tokens and the seed data,
// all in memory. The route classes keep their own per-user state beside it.
package wehi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServerState {

    public static final int ROLE_USER = 1;
    public static final int ROLE_ANCHOR = 2;

    /** One account: an app user or an anchor from the seed. */
    public static final class User {
        public long uid;
        public int role = ROLE_USER;
        public String nickName;
        public String avatar;
        public String country;
        public String region;
        public int gender;
        public int age;
        public int online;
        public long balance;
        public long totalCost;
        public long vipExpiredAt;
        public String email;
        public String passwordHash;
        /** "source:openId" of a sign-in account. */
        public String signIn;
        public JsonObject extra = new JsonObject();

        public boolean isVip() {
            return vipExpiredAt > System.currentTimeMillis();
        }
    }

    private final WehiServer server;
    public final JsonObject seed;
    public final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUid;

    ServerState(WehiServer server) {
        this.server = server;
        this.seed = server.readSeed();
        this.nextUid = seed.getAsJsonObject("config").get("firstUserUid").getAsLong();
        for (JsonElement e : seed.getAsJsonArray("anchors")) {
            JsonObject a = e.getAsJsonObject();
            User u = new User();
            u.uid = a.get("uid").getAsLong();
            u.role = ROLE_ANCHOR;
            u.nickName = a.get("nickName").getAsString();
            u.country = a.get("country").getAsString();
            u.region = a.get("region").getAsString();
            u.gender = a.get("gender").getAsInt();
            u.age = a.get("age").getAsInt();
            u.online = a.get("online").getAsInt();
            u.extra = a;
            users.put(u.uid, u);
        }
    }

    /** A URL of a media file the server serves itself. */
    public String media(String name) {
        return server.baseUrl() + "/media/" + name;
    }

    public synchronized User newUser() {
        JsonObject config = seed.getAsJsonObject("config");
        User u = new User();
        u.uid = nextUid++;
        u.nickName = "User" + u.uid;
        u.avatar = media("avatar/" + u.uid + ".png");
        u.country = config.get("defaultCountry").getAsString();
        u.region = config.get("defaultRegion").getAsString();
        u.balance = config.get("newUserBalance").getAsLong();
        users.put(u.uid, u);
        return u;
    }

    public synchronized User findByEmail(String email) {
        for (User u : users.values()) if (email != null && email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    public synchronized User findBySignIn(String key) {
        for (User u : users.values()) if (key.equals(u.signIn)) return u;
        return null;
    }

    public synchronized User user(long uid) {
        return users.get(uid);
    }

    public String issueToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        tokens.put(sb.toString(), u.uid);
        return sb.toString();
    }

    public void revokeToken(String token) {
        if (token != null) tokens.remove(token);
    }

    public synchronized User userByToken(String token) {
        Long uid = token == null ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    /** The user as WehiUserInfo reads it. */
    public JsonObject userInfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("nickName", u.nickName);
        o.addProperty("country", u.country);
        o.addProperty("avatar", u.avatar);
        o.addProperty("gender", u.gender);
        o.addProperty("online", u.online);
        o.addProperty("balance", u.balance);
        o.addProperty("age", u.age);
        o.addProperty("role", u.role);
        o.addProperty("vipMember", u.isVip());
        if (u.vipExpiredAt > 0) o.add("vipExpiredDate", server.gson.toJsonTree(new Date(u.vipExpiredAt)));
        o.addProperty("totalCost", u.totalCost);
        return o;
    }

    /** The seed's list under key, each object copied, with "iconUrl"/"resUrl" names turned into URLs. */
    public JsonArray seedList(String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            for (String f : new String[]{"iconUrl", "resUrl"}) {
                if (o.has(f) && !o.get(f).getAsString().startsWith("http")) o.addProperty(f, media(o.get(f).getAsString()));
            }
            out.add(o);
        }
        return out;
    }

    /** One entry of a user's diamond flow: a debit or credit the server made. direction 0 = credit, 1 = debit. */
    public static final class Flow {
        public long pageId;
        public String categoryId;
        public long diamond;
        public int direction;
        public long finishedTime;
        public String title;
    }

    /** Diamond flow category ids (R.array.a keys). */
    public static final String FLOW_RECHARGE = "1";
    public static final String FLOW_GIFT = "2";
    public static final String FLOW_CALL = "3";

    /** Each user's diamond flow, oldest first. */
    public final Map<Long, List<Flow>> flows = new LinkedHashMap<>();
    private long nextFlowId = 1;

    /** Adds diamonds to the balance and writes the credit into the user's diamond flow. */
    public synchronized void credit(User u, long diamonds, String categoryId, String title) {
        u.balance += diamonds;
        addFlow(u, diamonds, 0, categoryId, title);
    }

    /**
     * Takes diamonds from the balance and writes the debit into the user's diamond flow; false (and
     * nothing taken) when the balance is too low.
     */
    public synchronized boolean debit(User u, long diamonds, String categoryId, String title) {
        if (u.balance < diamonds) return false;
        u.balance -= diamonds;
        addFlow(u, diamonds, 1, categoryId, title);
        return true;
    }

    private void addFlow(User u, long diamonds, int direction, String categoryId, String title) {
        Flow f = new Flow();
        f.pageId = nextFlowId++;
        f.categoryId = categoryId;
        f.diamond = diamonds;
        f.direction = direction;
        f.finishedTime = System.currentTimeMillis();
        f.title = title;
        flows.computeIfAbsent(u.uid, k -> new ArrayList<>()).add(f);
    }

    public List<User> anchors() {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) if (u.role == ROLE_ANCHOR) list.add(u);
        return list;
    }
}
