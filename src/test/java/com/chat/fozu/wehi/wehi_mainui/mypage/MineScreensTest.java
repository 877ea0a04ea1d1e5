/*
 * Checks four screens reached from the mine tab against the test server: feedback, call records,
 * the diamond flow and About. Each test opens the main activity with MineTab.open, clicks a tab
 * entry, follows the activity that starts, and compares what the screen shows with the server's
 * recorded state. callAndHangUp and http create call records by calling the server's call API
 * directly with OkHttp and the signed-in user's access token. rows reads one text view from each
 * laid-out row of a list.
 */
package com.chat.fozu.wehi.wehi_mainui.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.testing.AppTest;
import com.chat.fozu.wehi.wother.WhWebAct;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.garrimex.AppConfig;
import app.garrimex.PrefsHelper;
import app.mypage.MineTab;
import app.util.UserManager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import wehi.server.ServerState;

/** Feedback, call records, the diamond flow and About, each opened the way a user does. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    /** The texts of the rows of a list that show the given view. */
    private static List<String> rows(RecyclerView list, int id) {
        // Only rows attached as children are read, so rows scrolled off screen are absent and rows
        // without the view are skipped.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                out.add(view.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void feedbackNeedsTextThenIsSentAndTheScreenCloses() {
        Activity main = MineTab.open();
        MineTab.clickTab(main, R.id.pk);
        WehiFeedbackAct feedback = AppTest.follow(WehiFeedbackAct.class);
        // The count is taken first so the blank submit can be shown to add no feedback.
        int before = AppTest.server().mine.feedback.size();
        ((EditText) feedback.findViewById(R.id.ka)).setText("   ");
        AppTest.click(feedback, R.id.a1u);
        assertEquals(feedback.getString(R.string.l1), ShadowToast.getTextOfLatestToast());
        AppTest.pass(300);
        assertEquals(before, AppTest.server().mine.feedback.size());

        ((EditText) feedback.findViewById(R.id.ka)).setText("More anchors at night");
        AppTest.click(feedback, R.id.a1u);
        // The screen finishing marks the send; the last stored entry must then carry the typed
        // value and the user's uid.
        AppTest.waitUntil("feedback sent", feedback::isFinishing);
        JsonObject sent = AppTest.server().mine.feedback.get(AppTest.server().mine.feedback.size() - 1);
        assertEquals("More anchors at night", sent.get("value").getAsString());
        assertEquals(MineTab.me().uid, sent.get("uid").getAsLong());
        assertEquals(feedback.getString(R.string.im), ShadowToast.getTextOfLatestToast());
    }

    /** A call the user made to the anchor and hung up while it rang, through the server's call API. */
    private static void callAndHangUp(ServerState.User anchor) throws IOException {
        String token = UserManager.getInstance().getAccessToken();
        String base = AppTest.server().baseUrl() + "/fozu/wehi/call/";
        // create returns data.channelId, which complete then closes; complete is a plain GET
        // because its builder never sets a body.
        JsonObject created = JsonParser.parseString(http(new Request.Builder().url(base + "create").header("X-Access-Token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"calleeId\":" + anchor.uid + "}")))).getAsJsonObject();
        long channel = created.getAsJsonObject("data").get("channelId").getAsLong();
        http(new Request.Builder().url(base + "complete?channelId=" + channel).header("X-Access-Token", token));
    }

    private static String http(Request.Builder request) throws IOException {
        // try-with-resources closes the response once the body has been read into a string.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void callRecordsArePagedAndTheAvatarOpensTheOtherPartysDetail() throws IOException {
        Activity main = MineTab.open();
        ServerState.User me = MineTab.me();
        ServerState.User anchor = null;
        // Keeps the last offline anchor in the list; anchor stays null when none is offline.
        for (ServerState.User a : AppTest.server().state.anchors()) {
            if (a.online == 0) anchor = a;
        }
        // The balance change locks the shared state object.
        synchronized (AppTest.server().state) {
            me.balance = 10_000;
        }
        // 21 calls give one full page of 20 plus one, so hasMore is true after the first page and
        // false after the second.
        for (int i = 0; i < 21; i++) {
            callAndHangUp(anchor);
        }
        MineTab.clickTab(main, R.id.pf);
        WehiCallRecordAct records = AppTest.follow(WehiCallRecordAct.class);
        RecyclerView list = records.findViewById(R.id.vd);
        AppTest.waitUntil("first page", () -> records.records.size() == 20);
        assertTrue(records.hasMore);
        assertEquals(anchor.nickName, rows(list, R.id.a11).get(0));
        // A call hung up while ringing shows the duration 00:00.
        assertEquals("00:00", rows(list, R.id.a09).get(0));

        list.scrollBy(0, 100_000);
        AppTest.waitUntil("second page", () -> records.records.size() == 21);
        assertFalse(records.hasMore);

        // Row 1 is scrolled into place and laid out before its pp view is clicked; the started
        // detail intent must carry the anchor's uid and online flag.
        list.scrollToPosition(1);
        AppTest.idle();
        list.getChildAt(1).findViewById(R.id.pp).performClick();
        Intent detail = AppTest.nextStarted();
        assertEquals("com.chat.fozu.wehi.wother.WhiUserDetailAct", detail.getComponent().getClassName());
        assertEquals(anchor.uid, detail.getLongExtra("viewedId", 0));
        assertEquals(anchor.online, detail.getIntExtra("online", -1));
    }

    @Test
    public void diamondFlowListsTheServersCreditsAndDebitsNewestFirst() {
        Activity main = MineTab.open();
        ServerState state = AppTest.server().state;
        ServerState.User me = MineTab.me();
        // A credit of 300, a gift debit of 50 and a debit of unknown kind 777 must list newest
        // first as −20, −50, +300, where the sign is U+2212 rather than a hyphen.
        state.credit(me, 300, ServerState.FLOW_RECHARGE, "diamond_02");
        state.debit(me, 50, ServerState.FLOW_GIFT, "heart");
        state.debit(me, 20, "777", "unknown kind");
        MineTab.clickTab(main, R.id.ji);
        WehiRechargeCenterAct recharge = AppTest.follow(WehiRechargeCenterAct.class);
        AppTest.click(recharge, R.id.a1u);
        WehiActDiamondFlow flow = AppTest.follow(WehiActDiamondFlow.class);
        RecyclerView list = flow.findViewById(R.id.v7);
        AppTest.waitUntil("flows", () -> rows(list, R.id.a01).size() == 3);
        assertEquals(List.of("\u221220", "\u221250", "+300"), rows(list, R.id.a01));
        assertEquals(List.of("a99999", "a2", "a1"), rows(list, R.id.a2c));
        // The time column is only checked for its digit layout: two/two/four digits, a space, then
        // three pairs joined by colons.
        assertTrue(rows(list, R.id.zw).get(0).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void aboutOpensTheAgreementAndThePolicyAndLogsOut() {
        Activity main = MineTab.open();
        long uid = MineTab.me().uid;
        String token = UserManager.getInstance().getAccessToken();
        MineTab.clickTab(main, R.id.pb);
        WehiActAboutUs about = AppTest.follow(WehiActAboutUs.class);

        AppTest.click(about, R.id.a18);
        WhWebAct terms = AppTest.follow(WhWebAct.class);
        // Each link opens WhWebAct with the title from resources and the URL from AppConfig as
        // extras.
        assertEquals(about.getString(R.string.j2), terms.getIntent().getStringExtra(WhWebAct.EXTRA_TITLE));
        assertEquals(AppConfig.TERMS_CONDITIONS_URL, terms.getIntent().getStringExtra(WhWebAct.EXTRA_URL));
        AppTest.click(about, R.id.a28);
        WhWebAct policy = AppTest.follow(WhWebAct.class);
        assertEquals(about.getString(R.string.j3), policy.getIntent().getStringExtra(WhWebAct.EXTRA_TITLE));
        assertEquals(AppConfig.PRIVACY_POLICY_URL, policy.getIntent().getStringExtra(WhWebAct.EXTRA_URL));

        // Logging out goes through a confirm dialog; afterwards the old token must map to no
        // server user, and the saved-account preference, if any, must not contain the uid.
        AppTest.click(about, R.id.zl);
        View confirm = MineTab.dialog().findViewById(R.id.zz);
        confirm.performClick();
        AppTest.waitUntil("logged out", about::isFinishing);
        assertNull(AppTest.server().state.userByToken(token));
        String saved = PrefsHelper.getString(about, "we_save_email_account_password");
        assertTrue(saved, saved == null || !saved.contains(String.valueOf(uid)));
        // The main activity must finish as well.
        AppTest.waitUntil("splash", main::isFinishing);
    }
}
