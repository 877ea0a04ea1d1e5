package com.chat.fozu.wehi.anycall;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.chat.fozu.wehi.testing.AppTest;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.home.adapter.HomeTab;
import app.ui.message.Messages;
import app.util.CallSignalManager;
import app.util.AppUtils;
import app.util.JsonParser;
import app.util.UserManager;
import io.agora.rtm.RtmCallManager;
import wehi.server.ServerState;

/**
 * The call area's test steps: a signed-in user with diamonds, camera and microphone granted and the call
 * signalling logged in; an anchor's device that places a call (on the server, then through the signalling);
 * the screens the app starts.
 */
final class Calls {
    private Calls() {
    }

    /** Signs a new user in with the balance, ready to call and be called. */
    static Activity signIn(long balance) {
        AppUtils.resetCallState();
        Activity main = Messages.signIn(false);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Messages.setBalance(balance);
        String me = String.valueOf(UserManager.getInstance().getUserInfo().getUid());
        AppTest.waitUntil("signalling login", () -> CallSignalManager.getInstance().rtmClient != null
                && me.equals(CallSignalManager.getInstance().rtmClient.userId));
        // The call guard counts from the boot clock, which starts near 0 in each test.
        long now = SystemClock.elapsedRealtime();
        if (now < 2000) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000 - now));
        return main;
    }

    /** The anchor's device calls the user: the call is created on the server as the anchor, then the invitation sent. */
    static long callIn(String anchor) {
        ServerState.User a = Messages.user(anchor);
        JsonObject body = new JsonObject();
        body.addProperty("calleeId", UserManager.getInstance().getUserInfo().getUid());
        body.addProperty("callerRole", ServerState.ROLE_ANCHOR);
        body.addProperty("callType", 1);
        JsonObject channel = post("/fozu/wehi/call/create", AppTest.server().state.issueToken(a), body)
                .getAsJsonObject("data");
        long channelId = channel.get("channelId").getAsLong();
        WhiCallInvitation invitation = new WhiCallInvitation();
        invitation.setNickName(a.nickName);
        invitation.setAvatar(a.avatar);
        invitation.setAge(a.age);
        invitation.setCalleeToken(channel.get("calleeToken").getAsString());
        RtmCallManager.peerCallIn(anchor, String.valueOf(channelId), JsonParser.getInstance().toJson(invitation));
        AppTest.idle();
        return channelId;
    }

    private static JsonObject post(String path, String token, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppTest.server().baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("x-access-token", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return com.google.gson.JsonParser.parseString(new String(c.getInputStream().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen of the class that the app started. */
    static Intent started(Class<? extends Activity> type) {
        return HomeTab.started(type.getName());
    }
}
