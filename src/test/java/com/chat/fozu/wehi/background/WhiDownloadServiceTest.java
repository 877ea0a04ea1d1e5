/*
 * Checks that refreshing a paying user's info makes the app start WhiDownloadService. The service
 * must then download the two gifts that user can afford into the cache's download folder, with one
 * success event per gift on the whi_svg_down_load_success bus. The test changes the server's user
 * under its lock and refreshes from the mine tab. It waits until the stored user shows the new
 * totalCost, then builds the recorded service start by hand, because Robolectric only records
 * started services.
 */
package com.chat.fozu.wehi.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.testing.AppTest;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.mypage.MineTab;
import app.util.UserManager;
import wehi.server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class WhiDownloadServiceTest {

    @Test
    public void afterTheUserInfoIsRefreshedAPayingUsersAffordableGiftsAreDownloaded() throws Exception {
        Activity main = MineTab.open();
        ServerState.User me = MineTab.me();
        // The server's thread reads this state concurrently, so it is changed under the state's
        // own lock.
        synchronized (AppTest.server().state) {
            me.balance = 100;
            me.totalCost = 499;
        }
        List<Object> done = new ArrayList<>();
        LiveEventBus.get("whi_svg_down_load_success").observeForever(done::add);
        // Earlier starts are cleared so that only a service started after the wallet change is
        // found below.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        AppTest.pass(2100);
        AppTest.click(main, R.id.b5);
        AppTest.click(main, R.id.b8);
        // The mine tab's first refresh may answer before or after the wallet above changed; the service
        // reads the user when it starts, so it starts here once the paying user is stored.
        AppTest.waitUntil("the paying user refreshed", () -> UserManager.getInstance().getUserInfo().getTotalCost() == 499);

        Intent[] start = new Intent[1];
        // Each started service that is not the download service is consumed and skipped.
        AppTest.waitUntil("download service started", () -> {
            start[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return start[0] != null && start[0].getComponent().getClassName().equals(WhiDownloadService.class.getName());
        });
        Robolectric.buildService(WhiDownloadService.class, start[0]).create().startCommand(0, 1);
        File dir = new File(main.getCacheDir(), "download");
        AppTest.waitUntil("two gifts", () -> done.size() >= 2);
        // The extra 200 ms gives a late third download time to show up before the exact count is
        // checked.
        AppTest.pass(200);
        assertEquals(2, done.size());
        assertEquals("SVGA rose.svga", new String(Files.readAllBytes(new File(dir, "rose").toPath())));
        assertTrue(new File(dir, "heart").exists());
        // Of the four gifts, only rose and heart may be downloaded; car and castle must be absent.
        assertFalse(new File(dir, "car").exists());
        assertFalse(new File(dir, "castle").exists());
    }
}
