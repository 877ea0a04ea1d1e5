package com.chat.fozu.wehi.anycall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import app.dialog.ImageDialog;
import app.home.adapter.HomeTab;
import app.recharge.DiamondPurchaseDialog;
import app.ui.message.Messages;
import app.util.DateUtils;
import app.util.UserManager;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmCallManager;

/** Outgoing calls, from the start method every call button uses to the summary. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WhiVideoChatCallerActTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The anchor accepts through the signalling, the call joins her video and runs its timer, is
     * paid per minute on the server, and ends on the summary, whose recommended anchors can be called.
     */
    @Test
    public void anAcceptedCallRunsPaidToItsSummary() {
        Calls.signIn(600);
        assertTrue(WhiVideoChatCallerAct.startCaller(app(), 0, 200001L, null, "Amira", 24));
        WhiVideoChatCallerAct caller = AppTest.follow(WhiVideoChatCallerAct.class);
        AppTest.waitUntil("invitation", () -> RtmCallManager.pendingInvitationTo("200001") != null);
        assertEquals(String.valueOf(caller.channelId), RtmCallManager.pendingInvitationTo("200001").getChannelId());
        assertTrue(RtcEngine.get().previewing);

        assertTrue(RtmCallManager.peerAccept("200001"));
        WhiVideoChatViewAct call = AppTest.follow(WhiVideoChatViewAct.class);
        assertTrue(caller.isFinishing());
        FrameLayout remote = call.findViewById(R.id.ik);
        AppTest.waitUntil("her video, the first minute paid", () -> remote.getChildCount() > 0 && Messages.me().balance == 540);
        AppTest.waitUntil("the timer at 00:02", () -> DateUtils.formatDuration(2L).equals(text(call, R.id.zc)));

        AppTest.click(call, R.id.ny);
        HomeTab.click(HomeTab.dialog(ImageDialog.class).findViewById(R.id.gs));
        WhiVideChatFinishAct summary = AppTest.follow(WhiVideChatFinishAct.class);
        assertTrue(call.isFinishing());
        assertEquals(View.VISIBLE, summary.findViewById(R.id.j0).getVisibility());
        assertEquals("60", text(summary, R.id.zs));
        assertEquals("540", text(summary, R.id.z4));
        assertEquals(540L, (long) UserManager.getInstance().getUserInfo().getBalance());

        RecyclerView cards = summary.findViewById(R.id.a38);
        AppTest.waitUntil("recommended anchors", () -> cards.getChildCount() > 0);
        HomeTab.click(cards.getChildAt(0).findViewById(R.id.h8));
        Calls.started(WhiVideoChatCallerAct.class);
        assertTrue(summary.isFinishing());
    }

    /** The anchor refuses; the user is told, the summary shows no call, and she can be called again. */
    @Test
    public void aRefusedCallEndsOnAnEmptySummary() {
        Calls.signIn(600);
        WhiVideoChatCallerAct.startCaller(app(), 0, 200004L, null, "Putri", 23);
        WhiVideoChatCallerAct caller = AppTest.follow(WhiVideoChatCallerAct.class);
        AppTest.waitUntil("invitation", () -> RtmCallManager.pendingInvitationTo("200004") != null);
        assertTrue(RtmCallManager.peerRefuse("200004"));
        AppTest.idle();
        assertEquals(caller.getString(R.string.hq), ShadowToast.getTextOfLatestToast());
        WhiVideChatFinishAct summary = AppTest.follow(WhiVideChatFinishAct.class);
        assertEquals(View.VISIBLE, summary.findViewById(R.id.a2b).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.j0).getVisibility());
        AppTest.waitUntil("ringing screen closed", caller::isFinishing);

        // The refusal reached the server too: calling her again rings anew.
        AppTest.pass(2000);
        assertTrue(WhiVideoChatCallerAct.startCaller(app(), 0, 200004L, null, "Putri", 23));
        AppTest.follow(WhiVideoChatCallerAct.class);
        AppTest.waitUntil("new invitation", () -> RtmCallManager.pendingInvitationTo("200004") != null);
    }

    /** Without a minute's diamonds the server refuses the call; diamonds are offered and nobody is invited. */
    @Test
    public void withoutDiamondsTheCallOffersThemInstead() {
        Calls.signIn(0);
        WhiVideoChatCallerAct.startCaller(app(), 0, 200007L, null, "Elif", 25);
        AppTest.follow(WhiVideoChatCallerAct.class);
        HomeTab.dialog(DiamondPurchaseDialog.class);
        assertNull(RtmCallManager.pendingInvitationTo("200007"));
    }

    /** The call guard: an offline anchor is refused with a word, and so is a second call right after one. */
    @Test
    public void theCallGuardRefusesOfflineAnchorsAndASecondTap() {
        Calls.signIn(600);
        assertFalse(WhiVideoChatCallerAct.startCaller(app(), 2, 200003L, null, "Sari", 22));
        assertEquals(app().getString(R.string.call_callee_unavailable), ShadowToast.getTextOfLatestToast());
        assertTrue(WhiVideoChatCallerAct.startCaller(app(), 0, 200010L, null, "Ananya", 22));
        assertFalse(WhiVideoChatCallerAct.startCaller(app(), 0, 200013L, null, "Mali", 22));
        Calls.started(WhiVideoChatCallerAct.class);
        assertNull(AppTest.nextStarted());
    }
}
