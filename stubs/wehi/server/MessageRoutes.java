// Part of the REST server stand-in (see WehiServer): messaging — the anchor lookup behind the chat's
// call button, gift sending (signature checked, balance checked and debited, the receiver credited with
// the seed's income share), the robot chat-message marks (answered / paused, per user), and the image
// upload host the app's ImageUploader sends chat images to (kept in memory, served under /uploads/,
// each URL ending "_<width>_<height>.<ext>").
package wehi.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import wehi.server.ServerState.User;
import wehi.server.WehiServer.ApiException;

final class MessageRoutes {

    static final int BALANCE_NOT_ENOUGH = 5102;

    private final ServerState state;
    /** Uploaded images by their path under /uploads/. */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private int uploadCount;

    MessageRoutes(WehiServer server) {
        this.state = server.state;
        server.route("GET", "/fozu/wehi/common/search-anchor", this::searchAnchor);
        server.route("POST", "/fozu/wehi/gift/send", this::sendGift);
        server.route("GET", "/fozu/wehi/robot/chat-msg/answered", r -> mark(r, "answered"));
        server.route("GET", "/fozu/wehi/robot/chat-msg/pause", r -> mark(r, "paused"));
        server.route("POST", "/fozu/wehi/upload/image", r -> upload(server, r));
        server.rawRoute("/uploads/", (r, headers) -> {
            byte[] image = uploads.get(r.path.substring("/uploads/".length()));
            if (image == null) throw new ApiException(WehiServer.NOT_FOUND, "no such upload");
            headers.put("Content-Type", r.path.endsWith(".png") ? "image/png" : "image/jpeg");
            return image;
        });
    }

    /** The user with targetUid as WehiUserInfo reads it, or no data when there is none. */
    private Object searchAnchor(WehiServer.Request r) {
        User found = state.user(r.qLong("targetUid", -1));
        return found == null ? null : state.userInfo(found);
    }

    private Object sendGift(WehiServer.Request r) throws ApiException {
        if (r.body == null) throw new ApiException(WehiServer.BAD_REQUEST, "body missing");
        String giftId = r.b("giftId");
        long recvId = r.bLong("recvId", -1);
        if (giftId == null || !md5(recvId + "*yame*" + giftId).equals(r.b("sign"))) {
            throw new ApiException(WehiServer.BAD_REQUEST, "sign invalid");
        }
        JsonObject gift = null;
        for (JsonElement e : state.seed.getAsJsonArray("gifts")) {
            if (giftId.equals(e.getAsJsonObject().get("giftId").getAsString())) gift = e.getAsJsonObject();
        }
        if (gift == null) throw new ApiException(WehiServer.NOT_FOUND, "no such gift");
        User receiver = state.user(recvId);
        if (receiver == null || receiver == r.user) throw new ApiException(WehiServer.NOT_FOUND, "no such receiver");
        long price = gift.get("diamond").getAsLong();
        if (r.user.balance < price) throw new ApiException(BALANCE_NOT_ENOUGH, "balance not enough");
        int percent = state.seed.getAsJsonObject("messaging").get("giftIncomePercent").getAsInt();
        int income = (int) (price * percent / 100);
        state.debit(r.user, price, ServerState.FLOW_GIFT, giftId);
        r.user.totalCost += price;
        state.credit(receiver, income, ServerState.FLOW_GIFT, giftId);
        JsonObject sent = new JsonObject();
        sent.addProperty("giftId", giftId);
        sent.addProperty("anchorIncome", income);
        sent.addProperty("userConsumed", price);
        return sent;
    }

    /** Keeps the mark in the user's "robotMarks"; true when the message was not yet marked so. */
    private Object mark(WehiServer.Request r, String how) throws ApiException {
        String msgId = r.q("msgId");
        long sid = r.qLong("sid", -1);
        if (msgId == null || msgId.isEmpty() || sid < 0) throw new ApiException(WehiServer.BAD_REQUEST, "msgId and sid needed");
        if (!r.user.extra.has("robotMarks")) r.user.extra.add("robotMarks", new JsonObject());
        JsonObject marks = r.user.extra.getAsJsonObject("robotMarks");
        String key = msgId + ":" + sid;
        boolean changed = !marks.has(key) || !how.equals(marks.get(key).getAsString());
        marks.addProperty(key, how);
        return changed;
    }

    private Object upload(WehiServer server, WehiServer.Request r) throws ApiException {
        if (r.body == null || r.b("data") == null) throw new ApiException(WehiServer.BAD_REQUEST, "data missing");
        byte[] image;
        try {
            image = Base64.getDecoder().decode(r.b("data"));
        } catch (IllegalArgumentException e) {
            throw new ApiException(WehiServer.BAD_REQUEST, "data not base64");
        }
        int width = 0;
        int height = 0;
        String ext = "jpg";
        try {
            BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(image));
            if (decoded == null) throw new ApiException(WehiServer.BAD_REQUEST, "not an image");
            width = decoded.getWidth();
            height = decoded.getHeight();
        } catch (IOException e) {
            throw new ApiException(WehiServer.BAD_REQUEST, "not an image");
        }
        String name = r.b("name");
        if (name != null && name.toLowerCase().endsWith(".png")) ext = "png";
        String path = r.user.uid + "/" + (++uploadCount) + "_" + width + "_" + height + "." + ext;
        uploads.put(path, image);
        return server.baseUrl() + "/uploads/" + path;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
