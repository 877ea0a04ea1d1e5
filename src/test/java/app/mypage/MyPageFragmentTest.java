/*
 * Robolectric tests that open the main screen's mine tab through MineTab, change the fake server's
 * user record, and check what the tab shows and starts afterwards. Each test begins with
 * MineTab.open() and MineTab.me(), then edits or reads that server-side user and waits with
 * AppTest.waitUntil for results that arrive asynchronously. A refresh is forced either by
 * showAgain, which lets simulated time pass and switches tabs, or by detaching and reattaching the
 * tab fragment. The dialog tests take the newest ConfirmDialog, press one of its buttons, and then
 * check the switch, the server state or the intents the app started.
 */
package app.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.background.WhiHeartService;
import com.chat.fozu.wehi.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.dialog.ConfirmDialog;
import app.util.UserManager;
import wehi.server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class MyPageFragmentTest {

    /**
     * A user with no "dontDisturbMode" key in its extra JSON counts as "closed", so the checks
     * hold before the app has ever saved the setting.
     */
    private static String dnd(ServerState.User user) {
        return user.extra.has("dontDisturbMode") ? user.extra.get("dontDisturbMode").getAsString() : "closed";
    }

    /** Shows another tab, then the mine tab again, past the tab's 2 s refresh throttle. */
    private static void showAgain(Activity main) {
        // 2100 ms lands past the 2 s throttle with a margin; with less time the tab keeps its old
        // values and the later waitUntil checks in the callers time out.
        AppTest.pass(2100);
        AppTest.click(main, R.id.b5);
        AppTest.click(main, R.id.b8);
    }

    @Test
    public void mineTabShowsTheUserAndIsRefreshedFromTheServerWhenShownAgain() {
        Activity main = MineTab.open();
        ServerState.User me = MineTab.me();
        // With the server untouched, the tab shows the nickname, "ID：" plus the uid (with the
        // full-width colon, as asserted), a balance of "0", a visible a2o with some text, and a
        // hidden qk.
        assertEquals(me.nickName, MineTab.tabText(main, R.id.a11));
        assertEquals("ID：" + me.uid, MineTab.tabText(main, R.id.a2m));
        assertEquals("0", MineTab.tabText(main, R.id.a0z));
        assertEquals(View.VISIBLE, MineTab.page(main).findViewById(R.id.a2o).getVisibility());
        assertFalse(MineTab.tabText(main, R.id.a2o).isEmpty());
        assertEquals(View.GONE, MineTab.page(main).findViewById(R.id.qk).getVisibility());

        // Three days ahead: 3 × 24 × 3 600 000 = 259 200 000 ms after now, so the user is a member
        // for the whole test.
        long expiry = System.currentTimeMillis() + 3 * 24 * 3600_000L;
        // Both fields change while holding the lock on the server's state object, so server code
        // that takes the same lock never reads one without the other.
        synchronized (AppTest.server().state) {
            me.balance = 120;
            me.vipExpiredAt = expiry;
        }
        showAgain(main);
        // The refresh is asynchronous, so only the balance is waited for; the later checks read
        // the same refreshed data without waiting.
        AppTest.waitUntil("balance refreshed", () -> MineTab.tabText(main, R.id.a0z).equals("120"));
        assertEquals(View.VISIBLE, MineTab.page(main).findViewById(R.id.qk).getVisibility());
        assertEquals(View.GONE, MineTab.page(main).findViewById(R.id.a2o).getVisibility());
        // The expiry text uses the pattern dd/MM/yyyy with Locale.US, that is, two-digit day,
        // two-digit month and four-digit year.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(expiry)), MineTab.tabText(main, R.id.a2n));
        // The refresh also stores the new balance in the cached user held by UserManager, not only
        // in the view.
        assertEquals(120L, (long) UserManager.getInstance().getUserInfo().getBalance());
    }

    @Test
    public void aRecreatedTabViewIsRefreshedFromTheServer() {
        Activity main = MineTab.open();
        ServerState.User me = MineTab.me();
        long expiry = System.currentTimeMillis() + 3 * 24 * 3600_000L;
        synchronized (AppTest.server().state) {
            me.balance = 70;
            me.vipExpiredAt = expiry;
        }
        // Time passes beyond the 2 s refresh throttle before the view is rebuilt, so the rebuilt
        // view's load is not dropped.
        AppTest.pass(2100);
        FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        Fragment tab = fragments.findFragmentByTag(MyPageFragment.class.getName());
        // Detaching and then attaching, each committed at once, destroys and recreates the
        // fragment's view while keeping the same fragment instance.
        fragments.beginTransaction().detach(tab).commitNow();
        fragments.beginTransaction().attach(tab).commitNow();
        // The test waits for qk to turn visible because that only happens once the new member data
        // reaches the new view; the balance is then read from that same refresh.
        AppTest.waitUntil("member on the new view", () -> MineTab.page(main).findViewById(R.id.qk).getVisibility() == View.VISIBLE);
        assertEquals("70", MineTab.tabText(main, R.id.a0z));
    }

    @Test
    public void doNotDisturbTurnsOnOnlyAfterItsConfirmDialogAndOffAtOnce() {
        Activity main = MineTab.open();
        ServerState.User me = MineTab.me();
        // The switch gp only shows the state; the test drives it by clicking i0.
        Switch dnd = MineTab.page(main).findViewById(R.id.gp);
        assertFalse(dnd.isChecked());

        MineTab.clickTab(main, R.id.i0);
        Dialog confirm = MineTab.dialog(ConfirmDialog.class);
        assertEquals(main.getString(R.string.id), MineTab.text(confirm, R.id.confirm_title));
        // Cancelling leaves the switch unchecked and, after 300 ms, the server still reports the
        // default "closed".
        MineTab.click(confirm, R.id.confirm_negative);
        AppTest.pass(300);
        assertFalse(dnd.isChecked());
        assertEquals("closed", dnd(me));

        MineTab.clickTab(main, R.id.i0);
        // Confirming checks the switch at once, while saving to the server runs asynchronously and
        // is waited for.
        MineTab.click(MineTab.dialog(ConfirmDialog.class), R.id.confirm_positive);
        assertTrue(dnd.isChecked());
        assertEquals(main.getString(R.string.k1), dnd.getText().toString());
        AppTest.waitUntil("do-not-disturb saved", () -> "opened".equals(dnd(me)));

        // Clearing the recorded services means the next started service checked below comes from
        // turning the setting off.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // Turning the setting off takes one click, with no dialog, and unchecks the switch
        // immediately.
        MineTab.clickTab(main, R.id.i0);
        assertFalse(dnd.isChecked());
        AppTest.waitUntil("do-not-disturb off", () -> "closed".equals(dnd(me)));
        Intent heartbeat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WhiHeartService.class.getName(), heartbeat.getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionOpensTheLoginExpiredDialogThatLeadsBackToTheSplash() {
        Activity main = MineTab.open();
        // Revoking the app's current access token on the server makes the refresh from showAgain
        // fail for an expired session.
        AppTest.server().state.revokeToken(UserManager.getInstance().getAccessToken());
        showAgain(main);
        Dialog expired = MineTab.dialog(ConfirmDialog.class);
        assertEquals(main.getString(R.string.h6), MineTab.text(expired, R.id.confirm_message));
        MineTab.click(expired, R.id.confirm_positive);
        // The main activity finishing is the signal; the splash start is then looked for among the
        // started intents.
        AppTest.waitUntil("splash", () -> main.isFinishing());
        assertStarted("com.chat.fozu.wehi.WeSplashHiActivity");
    }

    @Test
    public void logoutAsksFirstThenGoesBackToTheSplash() {
        Activity main = MineTab.open();
        MineTab.clickTab(main, R.id.po);
        Dialog confirm = MineTab.dialog(ConfirmDialog.class);
        assertEquals(main.getString(R.string.j6), MineTab.text(confirm, R.id.confirm_title));
        MineTab.click(confirm, R.id.confirm_negative);
        // After cancelling, 200 ms pass and the main activity must still be running.
        AppTest.pass(200);
        assertFalse(main.isFinishing());

        MineTab.clickTab(main, R.id.po);
        MineTab.click(MineTab.dialog(ConfirmDialog.class), R.id.confirm_positive);
        AppTest.waitUntil("splash", () -> main.isFinishing());
        assertStarted("com.chat.fozu.wehi.WeSplashHiActivity");
    }

    @Test
    public void eachRowOpensItsScreen() {
        Activity main = MineTab.open();
        List<String> opened = new ArrayList<>();
        // The rows are clicked in this order, and the list of opened screens is compared in the
        // same order.
        for (int row : new int[]{R.id.pu, R.id.ji, R.id.pf, R.id.pk, R.id.pq, R.id.pb, R.id.pr}) {
            // nextStarted consumes each intent it returns, so the empty loop drains everything
            // queued earlier, and the single nextStarted after the click belongs to that row.
            while (AppTest.nextStarted() != null) {
                // drops what the tab started before
            }
            MineTab.clickTab(main, row);
            // getShortClassName gives the class name relative to the package, hence the leading
            // dots in the expected list.
            opened.add(AppTest.nextStarted().getComponent().getShortClassName());
        }
        assertEquals(Arrays.asList(".wehi_mainui.mypage.WehiActSettingUserInfo", ".wehi_mainui.mypage.WehiRechargeCenterAct",
                ".wehi_mainui.mypage.WehiCallRecordAct", ".wehi_mainui.mypage.WehiFeedbackAct",
                ".wehi_mainui.mypage.WehiActVipCenter", ".wehi_mainui.mypage.WehiActAboutUs", ".black.WhiReportsListAct"), opened);
    }

    /**
     * Consumes started intents in order until one's component class equals className, skipping
     * intents with no component. Intents read before the match are gone, so a second call only
     * sees later ones. If the queue runs out first, it throws an AssertionError.
     */
    static void assertStarted(String className) {
        for (Intent i; (i = AppTest.nextStarted()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(className)) {
                return;
            }
        }
        throw new AssertionError(className + " not started");
    }
}
