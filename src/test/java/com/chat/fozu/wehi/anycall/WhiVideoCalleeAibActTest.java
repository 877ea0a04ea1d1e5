package com.chat.fozu.wehi.anycall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.base_view.WhiVideoNotifyView;
import com.chat.fozu.wehi.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.home.adapter.HomeTab;
import io.agora.rtm.RtmCallManager;

/** The main screen's call notice and the judged "Aib" call it opens. */
@RunWith(RobolectricTestRunner.class)
public class WhiVideoCalleeAibActTest {

    /** The notice shows the anchor the server picked; tapped, she rings as a call, and answering dials her. */
    @Test
    public void theNoticeRingsAsTheAnchorAndAnsweringDialsHer() {
        Activity main = Calls.signIn(600);
        WhiVideoNotifyView notice = main.findViewById(R.id.ta);
        AppTest.waitUntil("call notice", () -> notice.getVisibility() == View.VISIBLE);
        // Name and uid come from the notice's own data rather than fixed values, so the test holds
        // for whichever anchor the server picks; the uid is turned into a string because the
        // signalling calls below key peers by string.
        String name = notice.notifyInfo.getNickName();
        String uid = String.valueOf(notice.notifyInfo.getUid());
        assertEquals(main.getString(R.string.video_notify_calling, name),
                ((TextView) notice.findViewById(R.id.video_notify_text)).getText().toString());

        HomeTab.click(notice);
        WhiVideoCalleeAibAct ringing = AppTest.follow(WhiVideoCalleeAibAct.class);
        assertEquals(View.GONE, notice.getVisibility());
        assertEquals(name, ((TextView) ringing.findViewById(R.id.a11)).getText().toString());
        View answer = ringing.findViewById(R.id.n4);
        // The answer button is disabled until permissions are granted, so tapping it earlier would
        // not answer.
        AppTest.waitUntil("camera and microphone granted", answer::isEnabled);
        HomeTab.click(answer);

        AppTest.follow(WhiLoadingVideoAibAct.class);
        // The invitation to her uid is the sign that answering dialled her; peerAccept then
        // answers it from her side.
        AppTest.waitUntil("her invitation", () -> RtmCallManager.pendingInvitationTo(uid) != null);
        assertTrue(RtmCallManager.peerAccept(uid));
        Intent call = Calls.started(WhiVideoChatViewAct.class);
        // The default of 0 makes a missing extra fail against her real uid.
        assertEquals(Long.parseLong(uid), call.getLongExtra("viewedId", 0));
        assertTrue(call.getBooleanExtra("isFromAib", false));
    }
}
