// Part of the REST server stand-in (see WehiServer): payments — the channels a country offers for a product
// (seed "paymentChannels"), order creation (a web channel's order gets a payment page on this server, which
// takes no payment), Google receipts, Google order reports and trade reports. Diamonds and VIP are credited
// only for a receipt of a store purchase (signature = Base64 SHA-256 of the purchase JSON, the billing
// stand-in's signing) whose obfuscated profile id names an unpaid order of the signed-in user for that sku;
// the credit goes into the diamond flow and the user hears of it through the official account's IM message.
package wehi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;
import wehi.server.ServerState.User;
import wehi.server.WehiServer.ApiException;

public final class PaymentRoutes {

    /** The official account that tells a user of a credited purchase (as the app's conversation list expects). */
    static final String OFFICIAL_UID = "100001";
    static final String SKU_PREFIX = "wehi_";
    static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** One order the app created. */
    public static final class Order {
        public String orderId;
        public long uid;
        public String productId;
        String channelId;
        public String channelName;
        String methodCode;
        String country;
        long createdAt;
        public boolean paid;
        String purchaseToken;
    }

    private final WehiServer server;
    private final ServerState state;
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Google order reports received: the body as sent, plus uid and whether its signature held. */
    public final List<JsonObject> orderReports = new ArrayList<>();
    /** Trade reports received: {uid, tradeId}. */
    public final List<JsonObject> tradeReports = new ArrayList<>();
    private final Set<String> usedTokens = new HashSet<>();
    private long nextOrderId = 7000001;

    PaymentRoutes(WehiServer server) {
        this.server = server;
        this.state = server.state;
        server.route("GET", "/fozu/wehi/payment-channel/load", this::channels);
        server.route("POST", "/fozu/wehi/create/order", this::createOrder);
        server.route("POST", "/fozu/wehi/submit/google-receipt", this::receipt);
        server.route("POST", "/fozu/wehi/report/google-order", this::reportOrder);
        server.route("GET", "/fozu/wehi/report/trade", this::reportTrade);
        server.rawRoute("/pay/", (r, headers) -> {
            Order o;
            synchronized (state) {
                o = orders.get(r.path.substring("/pay/".length()));
            }
            if (o == null) throw new ApiException(WehiServer.NOT_FOUND, "no such order");
            headers.put("Content-Type", "text/html; charset=UTF-8");
            return ("<html><body><h1>" + o.channelName + "</h1><p>Order " + o.orderId + " for " + o.productId
                    + ": this page takes no payment.</p></body></html>").getBytes(StandardCharsets.UTF_8);
        });
    }

    /** The seed product with this id (diamonds and VIP plans), or null. */
    JsonObject product(String productId) {
        for (String list : new String[]{"diamonds", "vipMembers"}) {
            for (JsonElement e : state.seed.getAsJsonArray(list)) {
                if (e.getAsJsonObject().get("productId").getAsString().equals(productId)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean lists(JsonArray array, String value) {
        for (JsonElement e : array) {
            String v = e.getAsString();
            if (v.equals("*") || v.equals(value)) return true;
        }
        return false;
    }

    private JsonObject channel(String channelId) {
        for (JsonElement e : state.seed.getAsJsonArray("paymentChannels")) {
            if (e.getAsJsonObject().get("channelId").getAsString().equals(channelId)) return e.getAsJsonObject();
        }
        return null;
    }

    private boolean serves(JsonObject channel, String country, int type) {
        boolean typeOk = false;
        for (JsonElement t : channel.getAsJsonArray("types")) typeOk |= t.getAsInt() == type;
        return typeOk && lists(channel.getAsJsonArray("countries"), country);
    }

    private JsonObject requireProduct(String productId) throws ApiException {
        JsonObject p = productId == null ? null : product(productId);
        if (p == null) throw new ApiException(WehiServer.NOT_FOUND, "no such product: " + productId);
        return p;
    }

    private Object channels(WehiServer.Request r) throws ApiException {
        JsonObject p = requireProduct(r.q("productId"));
        int type = (int) r.qLong("type", -1);
        if (type != p.get("type").getAsInt()) throw new ApiException(WehiServer.BAD_REQUEST, "type does not match the product");
        String country = r.q("country");
        if (country == null || country.isEmpty()) throw new ApiException(WehiServer.BAD_REQUEST, "country missing");
        JsonArray out = new JsonArray();
        for (JsonElement e : state.seed.getAsJsonArray("paymentChannels")) {
            JsonObject c = e.getAsJsonObject();
            if (!serves(c, country, type)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("channelId", c.get("channelId").getAsString());
            o.addProperty("methodCode", c.get("methodCode").getAsString());
            o.addProperty("name", c.get("name").getAsString());
            o.addProperty("iconUrl", state.media(c.get("iconUrl").getAsString()));
            o.addProperty("currency", p.get("currency").getAsString());
            o.addProperty("currentPrice", p.get("currentPrice").getAsLong());
            o.addProperty("bonus", bonus(p, c));
            out.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("channels", out);
        return data;
    }

    /** The product's bonus plus, for diamonds, the channel's extra share of the diamonds. */
    static long bonus(JsonObject product, JsonObject channel) {
        return product.get("bonus").getAsLong()
                + product.get("diamond").getAsLong() * channel.get("extraBonusPercent").getAsLong() / 100;
    }

    private Object createOrder(WehiServer.Request r) throws ApiException {
        if (r.body == null) throw new ApiException(WehiServer.BAD_REQUEST, "body missing");
        JsonObject p = requireProduct(r.b("productId"));
        JsonObject c = r.b("channelId") == null ? null : channel(r.b("channelId"));
        if (c == null) throw new ApiException(WehiServer.NOT_FOUND, "no such channel");
        if (!c.get("methodCode").getAsString().equals(r.b("methodCode"))) {
            throw new ApiException(WehiServer.BAD_REQUEST, "method does not match the channel");
        }
        String country = r.b("country");
        if (country == null || !serves(c, country, p.get("type").getAsInt())) {
            throw new ApiException(WehiServer.BAD_REQUEST, "channel not offered for this product in " + country);
        }
        Order o = new Order();
        o.orderId = String.valueOf(nextOrderId++);
        o.uid = r.user.uid;
        o.productId = p.get("productId").getAsString();
        o.channelId = c.get("channelId").getAsString();
        o.channelName = c.get("channelName").getAsString();
        o.methodCode = c.get("methodCode").getAsString();
        o.country = country;
        o.createdAt = System.currentTimeMillis();
        orders.put(o.orderId, o);
        JsonObject data = new JsonObject();
        data.addProperty("channelName", o.channelName);
        data.addProperty("orderId", o.orderId);
        data.addProperty("pageUrl", "google".equals(o.channelName) ? null : server.baseUrl() + "/pay/" + o.orderId);
        return data;
    }

    /** The purchase JSON if the signature is the store's, else null. */
    static JsonObject verified(String receipt, String sign) {
        // Google Play signs the purchase JSON with RSA (SHA1withRSA) under the developer's key,
        // and a server checks it against the app's public key; this stub accepts any purchase
        // whose signature is just the Base64 of the JSON's SHA-256 digest.
        if (receipt == null || sign == null) return null;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(receipt.getBytes(StandardCharsets.UTF_8));
            if (!Base64.getEncoder().encodeToString(digest).equals(sign)) return null;
            return JsonParser.parseString(receipt).getAsJsonObject();
        } catch (NoSuchAlgorithmException | RuntimeException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private Object receipt(WehiServer.Request r) throws ApiException {
        if (r.body == null) throw new ApiException(WehiServer.BAD_REQUEST, "body missing");
        JsonObject purchase = verified(r.b("receipt"), r.b("sign"));
        if (purchase == null) throw new ApiException(WehiServer.BAD_REQUEST, "receipt signature invalid");
        String token = str(purchase, "purchaseToken");
        if (token == null) throw new ApiException(WehiServer.BAD_REQUEST, "purchase token missing");
        if (usedTokens.contains(token)) return true;
        Order o = orders.get(str(purchase, "obfuscatedProfileId"));
        if (o == null || o.uid != r.user.uid || !String.valueOf(r.user.uid).equals(str(purchase, "obfuscatedAccountId"))) {
            throw new ApiException(WehiServer.NOT_FOUND, "no order of this user for the purchase");
        }
        if (o.paid || !(SKU_PREFIX + o.productId).equals(str(purchase, "productId"))) {
            throw new ApiException(WehiServer.BAD_REQUEST, "purchase does not match the order");
        }
        if (purchase.has("purchaseState") && purchase.get("purchaseState").getAsInt() != 0) {
            throw new ApiException(WehiServer.BAD_REQUEST, "purchase not completed");
        }
        usedTokens.add(token);
        o.paid = true;
        o.purchaseToken = token;
        credit(r.user, o);
        return true;
    }

    /** Credits the paid order's product to the user and tells the user through the official account. */
    private void credit(User u, Order o) {
        JsonObject p = product(o.productId);
        int type = p.get("type").getAsInt();
        long bonus = p.get("bonus").getAsLong();
        long price = p.get("currentPrice").getAsLong();
        if (type == 1) {
            u.vipExpiredAt = Math.max(System.currentTimeMillis(), u.vipExpiredAt) + p.get("vipDays").getAsLong() * DAY_MS;
            if (bonus > 0) state.credit(u, bonus, ServerState.FLOW_RECHARGE, o.productId);
        } else {
            state.credit(u, p.get("diamond").getAsLong() + bonus, ServerState.FLOW_RECHARGE, o.productId);
        }
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("productId", o.productId);
        m.addProperty("bonus", bonus);
        m.addProperty("amount", price);
        m.addProperty("fbAmount", price / 100);
        m.addProperty("currency", p.get("currency").getAsString());
        m.addProperty("channelName", o.channelName);
        m.addProperty("tradeId", Long.parseLong(o.orderId));
        m.addProperty("content", o.productId);
        String to = u.uid + "@global-yame";
        String connected = RongIMClient.getInstance().getCurrentUserId();
        if (connected == null || connected.equals(to)) {
            RongIMClient.deliverIncoming(OFFICIAL_UID + "@global-yame", TextMessage.obtain(m.toString()));
        }
    }

    private Object reportOrder(WehiServer.Request r) throws ApiException {
        if (r.body == null || r.b("orderId") == null) throw new ApiException(WehiServer.BAD_REQUEST, "order missing");
        JsonObject report = r.body.deepCopy();
        report.addProperty("uid", r.user.uid);
        report.addProperty("signatureValid", verified(r.b("content"), r.b("sign")) != null);
        orderReports.add(report);
        return true;
    }

    private Object reportTrade(WehiServer.Request r) throws ApiException {
        Order o = orders.get(String.valueOf(r.qLong("tradeId", -1)));
        if (o == null || o.uid != r.user.uid || !o.paid) throw new ApiException(WehiServer.NOT_FOUND, "no paid order " + r.q("tradeId"));
        JsonObject t = new JsonObject();
        t.addProperty("uid", r.user.uid);
        t.addProperty("tradeId", o.orderId);
        tradeReports.add(t);
        return true;
    }
}
