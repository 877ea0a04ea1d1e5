/*
 * Tests the callee side of calls the anchor starts. Each test puts a call in with Calls.callIn,
 * then uses ringing() to follow the ringing screen and tap accept. An answered call is traced
 * through the connecting screen, the call and its summary. A short balance leads to a confirm and
 * then a purchase dialog. A false or unreadable accept answer from the server closes the ringing
 * screen with a toast. The two tests that replace the server's accept route restore the real route
 * in a finally block, so later tests get the server's own answer.
 */
package com.chat.fozu.wehi.anycall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.dialog.ConfirmDialog;
import app.home.adapter.HomeTab;
import app.recharge.DiamondPurchaseDialog;
import app.ui.message.Messages;
import io.agora.rtc.RtcEngine;
import wehi.server.WehiServer;

/** Incoming calls: an anchor's invitation arriving through the signalling, answered or not. */
@RunWith(RobolectricTestRunner.class)
public class WhiVideoChatCalleeActTest {

    /**
     * Returns the ringing screen so that callers can wait for it to finish; the name check
     * confirms the screen belongs to this caller before accept is tapped.
     */
    private static WhiVideoChatCalleeAct ringing(String name) {
        WhiVideoChatCalleeAct callee = AppTest.follow(WhiVideoChatCalleeAct.class);
        assertEquals(name, ((TextView) callee.findViewById(R.id.a11)).getText().toString());
        View accept = callee.findViewById(R.id.n4);
        AppTest.waitUntil("camera and microphone granted", accept::isEnabled);
        HomeTab.click(accept);
        return callee;
    }

    /** Answered, the call goes through the connecting pause into the call, which ends when she leaves. */
    @Test
    public void anAnsweredCallConnectsAndEndsWhenTheAnchorLeaves() {
        Calls.signIn(600);
        // The channel id is kept so that the anchor can later leave this same channel.
        long channelId = Calls.callIn("200016");
        WhiVideoChatCalleeAct callee = ringing("Bea");
        WhiLoadingVideoAct connecting = AppTest.follow(WhiLoadingVideoAct.class);
        assertEquals("Bea", ((TextView) connecting.findViewById(R.id.t0)).getText().toString());
        AppTest.waitUntil("ringing screen closed", callee::isFinishing);

        WhiVideoChatViewAct call = AppTest.follow(WhiVideoChatViewAct.class);
        assertTrue(connecting.isFinishing());
        FrameLayout remote = call.findViewById(R.id.ik);
        // Example: the balance starts at 600 and the first paid minute costs 60, so 600 - 60 =
        // 540; the summary's "60" below is the same minute.
        AppTest.waitUntil("her video, the first minute paid", () -> remote.getChildCount() > 0 && Messages.me().balance == 540);

        // Her leaving the channel under her uid 200016 is what ends the call and leads to the
        // toast and the summary.
        RtcEngine.peerLeave(String.valueOf(channelId), 200016);
        WhiVideChatFinishAct summary = AppTest.follow(WhiVideChatFinishAct.class);
        assertEquals(call.getString(R.string.hl), ShadowToast.getTextOfLatestToast());
        assertEquals("60", ((TextView) summary.findViewById(R.id.zs)).getText().toString());
    }

    /** Answering with less than a minute's diamonds asks to buy them and does not answer. */
    @Test
    public void answeringWithoutAMinutesDiamondsOffersThem() {
        Calls.signIn(60);
        Calls.callIn("200017");
        // Setting the balance to 59, one below the 60 a minute costs, makes answering raise the
        // confirm dialog instead of joining.
        Messages.setBalance(59);
        ringing("Aarohi");
        HomeTab.click(HomeTab.dialog(ConfirmDialog.class).findViewById(R.id.confirm_positive));
        HomeTab.dialog(DiamondPurchaseDialog.class);
        // After 200 ms, every activity started so far is drained and checked; none of them may be
        // the connecting screen. Draining consumes them.
        AppTest.pass(200);
        for (android.content.Intent i; (i = AppTest.nextStarted()) != null; ) {
            assertFalse(i.getComponent().getClassName().equals(WhiLoadingVideoAct.class.getName()));
        }
    }

    /** The server answers the accept with false; the user is told, and the call is not joined. */
    @Test
    public void aRefusedAcceptClosesWithoutJoining() {
        // The replaced accept route answers false for every request.
        answerWith("200023", "Pooja", r -> false);
    }

    /** The accept's answer cannot be read, as when the network fails; the user is told, and the screen closes. */
    @Test
    public void aFailedAcceptRequestClosesWithoutJoining() {
        // An empty JSON object gives an accept answer that carries nothing the app can read.
        answerWith("200026", "Tanvi", r -> new JsonObject());
    }

    private static void answerWith(String anchor, String name, WehiServer.Route accept) {
        Calls.signIn(600);
        Calls.callIn(anchor);
        // route() returns the handler it replaces; it is saved here so the finally block can put
        // it back.
        WehiServer.Route real = AppTest.server().route("GET", "/fozu/wehi/call/accept", accept);
        try {
            WhiVideoChatCalleeAct callee = ringing(name);
            AppTest.waitUntil("ringing screen closed", callee::isFinishing);
            // Both the refusal and the unreadable answer end in this same toast.
            assertEquals("Accept failed", ShadowToast.getTextOfLatestToast());
            for (android.content.Intent i; (i = AppTest.nextStarted()) != null; ) {
                assertFalse(i.getComponent().getClassName().equals(WhiLoadingVideoAct.class.getName()));
            }
        } finally {
            AppTest.server().route("GET", "/fozu/wehi/call/accept", real);
        }
    }
}
