package com.chat.fozu.wehi.anycall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.base_view.WehVideoMatchResultView;
import com.chat.fozu.wehi.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.ConfirmDialog;
import app.home.adapter.HomeTab;
import app.recharge.DiamondPurchaseDialog;
import io.agora.rtm.RtmCallManager;
import wehi.server.WehiServer;

/** The random match shows an anchor's video; when she and the user both like it, she is called. */
@RunWith(RobolectricTestRunner.class)
public class WhiVideoMatchActTest {

    /**
     * Opens the match and waits for an anchor's video; the user likes her and she asks too (her side's
     * random timer), in one turn of the main looper, since the video's progress run may end and move on to
     * the next anchor between turns (it ends at once under Robolectric). Returns her uid.
     */
    private static String matchWithBalance(long balance) {
        Calls.signIn(balance);
        WhiVideoMatchAct.launch();
        WhiVideoMatchAct match = AppTest.follow(WhiVideoMatchAct.class);
        // The two decoy lists spin toward item 2^31 without end; under Robolectric those frames keep the main
        // looper from ever going idle, so they are held still (suppressLayout ignores their smooth scrolls).
        match.upperList.suppressLayout(true);
        match.lowerList.suppressLayout(true);
        AppTest.waitUntil("a liked anchor", () -> {
            WehVideoMatchResultView shown = match.getCurrentResultView();
            if (match.currentAnchor == null || match.isRequesting()) return false;
            shown.findViewById(R.id.nz).performClick();
            shown.markAcceptRequested();
            return shown.isMatched();
        });
        WehVideoMatchResultView shown = match.getCurrentResultView();
        assertEquals(match.currentAnchor.getNickName(), ((TextView) shown.findViewById(R.id.a11)).getText().toString());
        assertEquals(match.currentAnchor.getVideoUrl(), shown.videoPlayer.d.url);
        return String.valueOf(match.currentAnchor.getUid());
    }

    @Test
    public void aMatchCallsTheAnchorWhenTheBalanceAllows() {
        String anchor = matchWithBalance(600);
        AppTest.waitUntil("invitation", () -> RtmCallManager.pendingInvitationTo(anchor) != null);
        assertTrue(RtmCallManager.peerAccept(anchor));
        Intent call = Calls.started(WhiVideoChatViewAct.class);
        assertEquals(Long.parseLong(anchor), call.getLongExtra("viewedId", 0));
        assertTrue(call.getBooleanExtra("isCaller", false));
    }

    @Test
    public void aMatchWithoutDiamondsOffersThem() {
        String anchor = matchWithBalance(0);
        HomeTab.click(HomeTab.dialog(ConfirmDialog.class).findViewById(R.id.confirm_positive));
        HomeTab.dialog(DiamondPurchaseDialog.class);
        assertNull(RtmCallManager.pendingInvitationTo(anchor));
    }

    /** An anchor whose video length is missing is shown and matched all the same. */
    @Test
    public void anAnchorWithoutAVideoLengthIsShown() {
        String path = "/fozu/wehi/user-show/recommend/video";
        WehiServer.Route[] real = new WehiServer.Route[1];
        real[0] = AppTest.server().route("GET", path, r -> {
            Object anchor = real[0].handle(r);
            if (anchor instanceof JsonObject) ((JsonObject) anchor).remove("duration");
            return anchor;
        });
        try {
            matchWithBalance(0);
        } finally {
            AppTest.server().route("GET", path, real[0]);
        }
    }
}
