// Part of the REST server stand-in (see WehiServer): accounts and start-up data — login and register
// (e-mail + password hash, UID, sign-in token), basic-data, login-opened, user-info/basic, logout,
// heartbeat — plus the media files and the policy pages the app links to.
package wehi.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import wehi.server.ServerState.User;
import wehi.server.WehiServer.ApiException;

final class AccountRoutes {

    static final int SOURCE_UID = 4;
    static final int SOURCE_EMAIL = 5;
    static final int OPT_REGISTER = 0;
    static final int MAX_FAILED_LOGINS = 5;

    private final WehiServer server;
    private final ServerState state;
    private final Map<String, Integer> failedLogins = new HashMap<>();

    AccountRoutes(WehiServer server) {
        this.server = server;
        this.state = server.state;
        server.publicRoute("POST", "/fozu/wehi/login", this::login);
        server.publicRoute("GET", "/chat/login-opened",
                r -> state.seed.getAsJsonObject("config").get("facebookLoginOpened").getAsBoolean());
        server.route("GET", "/fozu/wehi/common/basic-data", this::basicData);
        server.route("GET", "/fozu/wehi/user-info/basic", r -> state.userInfo(r.user));
        server.route("GET", "/fozu/wehi/logout", r -> {
            state.revokeToken(r.headers.get("x-access-token"));
            return true;
        });
        server.route("POST", "/fozu/wehi/report/heartbeat", r -> {
            if (r.body == null || r.b("online") == null) throw new ApiException(WehiServer.BAD_REQUEST, "online missing");
            r.user.online = (int) r.bLong("online", 0);
            return true;
        });
        server.rawRoute("/media/", (r, headers) -> {
            headers.put("Content-Type", "image/png");
            // Every path under /media/ gets a generated 32 by 32 solid PNG rather than a stored
            // file, with image/png as its type whatever the path's extension.
            return png(r.path);
        });
        server.rawRoute("/chat/", (r, headers) -> {
            headers.put("Content-Type", "text/html; charset=UTF-8");
            String page = r.path.substring("/chat/".length());
            // Each policy page is generated here and shows only the page name and the app query
            // parameter, not any policy text.
            return ("<html><body><h1>" + page + "</h1><p>" + r.q("app") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        });
    }

    private Object login(WehiServer.Request r) throws ApiException {
        if (r.body == null) throw new ApiException(WehiServer.BAD_REQUEST, "body missing");
        JsonObject config = state.seed.getAsJsonObject("config");
        String lang = r.b("lang");
        if (lang != null && config.getAsJsonArray("closedLangs").toString().contains("\"" + lang + "\"")) {
            throw new ApiException(WehiServer.NOT_FOUND, "service not available in this region");
        }
        int source = (int) r.bLong("source", -1);
        User user;
        synchronized (state) {
            if (source == SOURCE_EMAIL) {
                String email = r.b("openId");
                String password = r.b("password");
                if (email == null || password == null) throw new ApiException(WehiServer.BAD_REQUEST, "account missing");
                user = state.findByEmail(email);
                if ((int) r.bLong("optType", 1) == OPT_REGISTER) {
                    if (user != null) return authError(5202);
                    user = state.newUser();
                    user.email = email;
                    user.passwordHash = password;
                } else {
                    int failed = failedLogins.getOrDefault(email, 0);
                    if (failed >= MAX_FAILED_LOGINS) return authError(5201);
                    if (user == null) return authError(5204);
                    if (!password.equals(user.passwordHash)) {
                        failedLogins.put(email, failed + 1);
                        return authError(5203);
                    }
                    failedLogins.remove(email);
                }
            } else if (source == SOURCE_UID) {
                user = state.user(r.bLong("uid", -1));
                if (user == null || user.role != ServerState.ROLE_USER) {
                    throw new ApiException(5404, "account or password error");
                }
            } else {
                String token = r.b("token");
                if (token == null || token.isEmpty()) throw new ApiException(WehiServer.BAD_REQUEST, "token missing");
                String key = source + ":" + (r.b("openId") != null ? r.b("openId") : token);
                user = state.findBySignIn(key);
                if (user == null) {
                    user = state.newUser();
                    user.signIn = key;
                    if (r.b("nickName") != null) user.nickName = r.b("nickName");
                }
            }
        }
        JsonObject auth = new JsonObject();
        auth.addProperty("errorCode", 0);
        auth.addProperty("accessToken", state.issueToken(user));
        auth.addProperty("refreshToken", state.issueToken(user));
        return auth;
    }

    private static JsonObject authError(int code) {
        JsonObject auth = new JsonObject();
        auth.addProperty("errorCode", code);
        return auth;
    }

    private Object basicData(WehiServer.Request r) {
        JsonObject config = state.seed.getAsJsonObject("config");
        JsonObject data = new JsonObject();
        data.add("userInfo", state.userInfo(r.user));

        JsonObject basic = new JsonObject();
        basic.addProperty("rongAppKey", config.get("imAppKey").getAsString());
        // The IM token and the RTM token are plain strings built from the uid, not tokens issued
        // by the messaging and real-time services' own servers.
        basic.addProperty("rongCloudToken", r.user.uid + "@global-yame");
        basic.addProperty("agoraAppId", config.get("rtcAppId").getAsString());
        basic.addProperty("agoraRtmToken", String.valueOf(r.user.uid));
        basic.addProperty("garriMexInfo", config.get("supportChatKeys").getAsString());
        basic.addProperty("dontDisturbMode", r.user.extra.has("dontDisturbMode")
                ? r.user.extra.get("dontDisturbMode").getAsString() : "closed");
        basic.addProperty("appReviewMode", config.get("appReviewMode").getAsBoolean());
        basic.addProperty("serverTime", System.currentTimeMillis());
        basic.addProperty("versionName", config.get("versionName").getAsString());
        basic.addProperty("imageDomain", server.baseUrl() + "/media/");
        data.add("basicData", basic);

        JsonObject country = new JsonObject();
        country.addProperty("country", r.user.country);
        country.addProperty("region", r.user.region);
        country.addProperty("iconUrl", state.media("country/" + r.user.country + ".png"));
        country.add("countries", state.seedList("countries"));
        data.add("countryInfo", country);

        JsonObject products = new JsonObject();
        products.addProperty("recmdProductId", state.seed.getAsJsonObject("products").get("recmdProductId").getAsString());
        products.add("diamonds", state.seedList("diamonds"));
        products.add("vipMembers", state.seedList("vipMembers"));
        data.add("productInfo", products);
        data.add("gifts", state.seedList("gifts"));
        data.add("banners", state.seedList("banners"));
        return data;
    }

    /** A small solid PNG whose colour follows the file name, so that each picture looks different. */
    static byte[] png(String name) {
        int h = name.hashCode();
        int rC = 64 + (h & 0x7f), gC = 64 + ((h >> 8) & 0x7f), bC = 64 + ((h >> 16) & 0x7f);
        int n = 32;
        byte[] raw = new byte[n * (1 + n * 3)];
        for (int y = 0, i = 0; y < n; y++) {
            raw[i++] = 0;
            for (int x = 0; x < n; x++) {
                raw[i++] = (byte) rC;
                raw[i++] = (byte) gC;
                raw[i++] = (byte) bC;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        int len = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) n, 0, 0, 0, (byte) n, 8, 2, 0, 0, 0});
        byte[] idat = new byte[len];
        System.arraycopy(buf, 0, idat, 0, len);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
