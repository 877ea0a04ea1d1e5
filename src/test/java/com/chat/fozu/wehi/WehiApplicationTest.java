package com.chat.fozu.wehi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.chat.fozu.wehi.testing.AppTest;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.util.UserManager;
import app.util.WehiDataStore;

@RunWith(RobolectricTestRunner.class)
public class WehiApplicationTest {

    @Test
    public void startOpensTheStoreAndCountsStartedScreens() {
        AppTest.assumeStore();
        // onCreate ran before the test: the store is open and the user manager read it back.
        assertNotNull(WehiDataStore.getBoxStore());
        assertNull(UserManager.getInstance().getUserInfo());
        assertEquals(WehiApplication.appContext.getResources().getDisplayMetrics().widthPixels, WehiApplication.screenWidth);

        List<Boolean> foreground = new ArrayList<>();
        LiveEventBus.get("whi_notification_state_change", Boolean.class).observeForever(foreground::add);
        // Screens of earlier tests in this process stay started; count from a fresh process's zero.
        WehiApplication.aliveActivitiesCount.set(0);
        int before = 0;
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        AppTest.idle();
        assertEquals(before + 2, WehiApplication.aliveActivitiesCount.get());
        second.pause().stop();
        first.pause().stop();
        AppTest.idle();
        assertEquals(before, WehiApplication.aliveActivitiesCount.get());
        // Only the edges 0 -> 1 and 1 -> 0 are reported.
        assertEquals(List.of(true, false), foreground);
    }
}
