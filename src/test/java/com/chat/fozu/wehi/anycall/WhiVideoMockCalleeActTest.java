package com.chat.fozu.wehi.anycall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.testing.AppTest;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiMockVideoMessage;
import com.chat.ssr.videoplayer.widget.JzStdAssert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import app.home.adapter.HomeTab;
import app.ui.message.Messages;
import cn.jzvd.Jzvd;
import wehi.server.WehiServer;

/** A robot anchor's recorded video, delivered as an IM message, plays as a call. */
@RunWith(RobolectricTestRunner.class)
public class WhiVideoMockCalleeActTest {

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Her recorded video arrives as a message; the screen that rings, once accept can be tapped. */
    private static WhiVideoMockCalleeAct ring() {
        String json = "{\"uid\":200020,\"sid\":77,\"playVoice\":0,\"resUrl\":\""
                + AppTest.server().state.media("video/200001.mp4") + "\"}";
        Messages.deliver("200020", new WhiMockVideoMessage(json.getBytes(StandardCharsets.UTF_8)));
        WhiVideoMockCalleeAct ringing = AppTest.follow(WhiVideoMockCalleeAct.class);
        // Only the accept button is waited for, not her card, so the second test can tap accept
        // before the card arrives.
        AppTest.waitUntil("camera and microphone granted", ringing.findViewById(R.id.n4)::isEnabled);
        return ringing;
    }

    /** It rings as her call; answered (reported to the robot), it plays muted after the pause and ends on its summary. */
    @Test
    public void aVirtualVideoRingsPlaysAndEndsOnItsSummary() {
        Calls.signIn(0);
        WhiVideoMockCalleeAct ringing = ring();
        AppTest.waitUntil("her card", () -> "Kavya".equals(text(ringing, R.id.a11)));
        HomeTab.click(ringing.findViewById(R.id.n4));
        // The reports stored on the user are searched for the message's sid 77, which shows this
        // answer reached the robot.
        AppTest.waitUntil("answer reported", () -> String.valueOf(Messages.me().extra.get("mockCallReports")).contains("77:200"));

        assertEquals("Kavya", text(AppTest.follow(WhiLoadingMockAct.class), R.id.t0));
        WhiMockViewAct call = AppTest.follow(WhiMockViewAct.class);
        JzStdAssert player = call.findViewById(R.id.p7);
        AppTest.waitUntil("her video playing", () -> player.state == Jzvd.STATE_PLAYING);
        assertTrue(player.muted);
        // Ending playback directly makes the player complete at once, which moves the call on to
        // its summary.
        player.onStateAutoComplete();

        WhiMockFinishAct summary = AppTest.follow(WhiMockFinishAct.class);
        assertTrue(call.isFinishing());
        assertEquals("Kavya", text(summary, R.id.a11));
        // The summary lists three recommended anchors.
        assertEquals(3, ((RecyclerView) summary.findViewById(R.id.a38)).getAdapter().getItemCount());
    }

    /** Accept tapped before her card has come does nothing yet; once it comes, accept answers. */
    @Test
    public void acceptTappedBeforeHerCardAnswersOnceItComes() {
        Calls.signIn(0);
        // The latch holds the search-anchor request on the server's thread, so her card cannot
        // load until it is counted down.
        CountDownLatch card = new CountDownLatch(1);
        WehiServer.Route[] real = new WehiServer.Route[1];
        real[0] = AppTest.server().route("GET", "/fozu/wehi/common/search-anchor", r -> {
            try {
                card.await();
            } catch (InterruptedException e) {
                throw new Error(e);
            }
            return real[0].handle(r);
        });
        try {
            WhiVideoMockCalleeAct ringing = ring();
            View accept = ringing.findViewById(R.id.n4);
            HomeTab.click(accept);
            // Accept stays clickable after the first tap, which shows that tap did nothing yet.
            assertTrue(accept.isClickable());
            card.countDown();
            AppTest.waitUntil("her card", () -> "Kavya".equals(text(ringing, R.id.a11)));
            AppTest.pass(1000);
            HomeTab.click(accept);
            Calls.started(WhiLoadingMockAct.class);
        } finally {
            // Counting down again here keeps a failed test from leaving the server's thread
            // blocked on the latch; counting down a latch already at zero changes nothing.
            card.countDown();
            AppTest.server().route("GET", "/fozu/wehi/common/search-anchor", real[0]);
        }
    }
}
