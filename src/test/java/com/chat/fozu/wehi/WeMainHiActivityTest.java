/*
 * Tests the main screen after a fresh sign-in. Covered are tab switching, the double back press to
 * leave, the relogin event, the message badge, and the heartbeat service's online and offline
 * reports to the server. Each test starts from the activity that AppTest.signIn returns. The
 * heartbeat tests read the user's online field straight from the server state; the app reports 0
 * for online and 2 for offline.
 */
package com.chat.fozu.wehi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.chat.fozu.wehi.background.WhiHeartService;
import com.chat.fozu.wehi.testing.AppTest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import app.cache.ChatHelper;
import app.discover.DiscoverTabsFragment;
import app.home.adapter.HomeTab;
import app.home.adapter.ProductTabFragment;
import app.mypage.MyPageFragment;
import app.ui.message.ConversationPagerFragment;
import app.util.UserManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;
import java.util.concurrent.TimeUnit;
import wehi.server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class WeMainHiActivityTest {

    /**
     * Set fresh before each test; the cast assumes sign-in ends on this activity.
     */
    private WeMainHiActivity main;

    @Before
    public void setUp() {
        main = (WeMainHiActivity) AppTest.signIn();
    }

    /**
     * Returns the first fragment that is added and not hidden, or null if there is none. Tabs are
     * hidden rather than removed, so this finds the tab on show.
     */
    private Fragment shown() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void theFourTabsShowTheirScreens() {
        BottomNavigationView nav = main.findViewById(R.id.g_);
        assertTrue(shown() instanceof ProductTabFragment);
        // Each selection is followed by idle so the fragment transaction commits before the check.
        nav.setSelectedItemId(R.id.b7);
        AppTest.idle();
        assertTrue(shown() instanceof ConversationPagerFragment);
        nav.setSelectedItemId(R.id.b5);
        AppTest.idle();
        assertTrue(shown() instanceof DiscoverTabsFragment);
        nav.setSelectedItemId(R.id.b8);
        AppTest.idle();
        assertTrue(shown() instanceof MyPageFragment);
        Fragment mine = shown();
        // Two selections with no idle between them; only the final state is checked.
        nav.setSelectedItemId(R.id.b6);
        nav.setSelectedItemId(R.id.b8);
        AppTest.idle();
        // A tab is built once and shown again on later visits.
        assertTrue(shown() == mine);
    }

    @Test
    public void backTwiceLeavesAndOnceOnlyWarns() {
        // The first press shows a toast and must not finish the activity; the second press
        // finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.ie), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theReloginEventEndsTheSessionAndReturnsToTheSplash() {
        // The home grid has its anchors first: a finishing screen is not destroyed here, so a later answer would bind.
        HomeTab.regionPage((ProductTabFragment) shown());
        // The relogin event is posted as "logout" on the app-wide event bus.
        LiveEventBus.get("whi_re_login_event").post("logout");
        AppTest.idle();
        assertTrue(main.isFinishing());
        assertTrue(AppTest.nextStartedIs(WeSplashHiActivity.class));
        // Ending the session clears the stored user, so getUserInfo returns null.
        assertEquals(null, UserManager.getInstance().getUserInfo());
    }

    @Test
    public void theMessageBadgeFollowsTheUnreadCount() {
        ServerState.User anchor = AppTest.server().state.anchors().get(0);
        // The incoming message is delivered only after the IM client has a current user.
        AppTest.waitUntil("IM sign-in", () -> RongIMClient.getInstance().getCurrentUserId() != null);
        RongIMClient.deliverIncoming(ChatHelper.toTargetId(String.valueOf(anchor.uid)), TextMessage.obtain("hello"));
        // One delivered message must show as a visible badge with the number 1.
        AppTest.waitUntil("badge", () -> main.messageBadge.isVisible() && main.messageBadge.getNumber() == 1);
    }

    @Test
    public void theHeartbeatReportsTheUserOnline() {
        ServerState.User user = AppTest.server().state.user(UserManager.getInstance().getUserId());
        // The field is preset to 2, so a change to 0 can only come from the service's report.
        user.online = 2;
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(WhiHeartService.class).create().startCommand(0, 1);
        AppTest.waitUntil("online report", () -> user.online == 0);
    }

    @Test
    public void leavingTheAppSoonAfterAReportStillReportsOfflineOnALaterTick() {
        ServerState.User user = AppTest.server().state.user(UserManager.getInstance().getUserId());
        user.online = 2;
        // With the computation scheduler swapped for a TestScheduler, the service's ticks fire
        // only on advanceTimeBy, which makes the 60 s steps below exact.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // The count is static and shared by all tests in the process, so it is saved here and
        // restored in the finally block.
        int started = WehiApplication.aliveActivitiesCount.get();
        ServiceController<WhiHeartService> service = Robolectric.buildService(WhiHeartService.class);
        try {
            WhiHeartService heart = service.create().startCommand(0, 1).get();
            AppTest.waitUntil("online report", () -> user.online == 0);
            // The first tick comes while a screen is still counted as alive.
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            AppTest.idle();
            // The app goes to the background within 30 s of the last report: that tick is throttled.
            WehiApplication.aliveActivitiesCount.set(0);
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            AppTest.idle();
            // The next tick comes 60 s later, past the slot.
            heart.lastReportTime -= 60_000;
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            AppTest.idle();
            // 2 is the value an offline report leaves on the server.
            AppTest.waitUntil("offline report", () -> user.online == 2);
        } finally {
            // Every global touched above is put back: the service, the alive-screen count and the
            // RxJava scheduler hook. Without this, later tests in the same process would run on
            // the frozen clock.
            service.destroy();
            WehiApplication.aliveActivitiesCount.set(started);
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }
}
