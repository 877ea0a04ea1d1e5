/*
 * Drives the account login screen under Robolectric against the server that AppTest provides,
 * covering a successful sign-in, local input checks, the server's refusals, the saved-account list
 * and the login by uid. setUp builds a fresh activity for each test and ticks the mz checkbox
 * first. Most tests go through submit, which fills both fields, clicks gv and returns the shown
 * error text, or null when the main screen starts instead. Expected texts are read from resources
 * through text, so the asserts follow the string table rather than fixed wording.
 */
package com.chat.fozu.wehi.wehi_mainui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WeMainHiActivity;
import com.chat.fozu.wehi.testing.AppTest;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.garrimex.PrefsHelper;
import app.util.UserManager;
import wehi.server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class WhiLoginAccountActTest {

    private WhiLoginAccountAct login;

    @Before
    public void setUp() {
        // Both AppTest calls come before buildActivity, so whatever they prepare already exists
        // when the activity is created.
        AppTest.assumeStore();
        AppTest.server();
        login = Robolectric.buildActivity(WhiLoginAccountAct.class).setup().visible().get();
        ((AppCompatCheckBox) login.findViewById(R.id.mz)).setChecked(true);
    }

    /**
     * The wait ends on whichever comes first, the error view turning visible or the main activity
     * starting. An attempt that shows an error therefore returns that text, and only a clean login
     * returns null.
     */
    private String submit(String account, String password) {
        // An error text stays up for 1.5 s and hides the next one until then.
        AppTest.pass(1600);
        ((EditText) login.findViewById(R.id.k1)).setText(account);
        ((EditText) login.findViewById(R.id.k2)).setText(password);
        AppTest.click(login, R.id.gv);
        TextView error = login.findViewById(R.id.a0a);
        AppTest.waitUntil("an answer", () -> error.getVisibility() == View.VISIBLE || AppTest.nextStartedIs(WeMainHiActivity.class));
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    private String text(int id) {
        return login.getString(id);
    }

    @Test
    public void emailLoginStoresTheSessionOpensMainAndClosesTheStartScreens() {
        List<Object> closed = new ArrayList<>();
        // The observer is registered before signIn so the post made during login is caught;
        // observeForever needs no lifecycle owner, and closed.size() of exactly 1 means one close
        // event per login.
        LiveEventBus.get("whi_login_success_close").observeForever(closed::add);
        AppTest.signIn();
        assertNotNull(PrefsHelper.getAuthToken());
        assertNotNull(UserManager.getInstance().getUserInfo());
        assertEquals(1, closed.size());
    }

    @Test
    public void inputIsCheckedBeforeAnyRequest() {
        // Each case breaks one rule: an empty account, an account of 62 characters ("a@" plus 60),
        // one without "@", an empty password, a 31-character password and the 5-character "short".
        // Each must come back with its own string.
        assertEquals(text(R.string.nz), submit("", "secret1"));
        assertEquals(text(R.string.o2), submit("a@" + "x".repeat(60), "secret1"));
        assertEquals(text(R.string.ny), submit("abc.de", "secret1"));
        assertEquals(text(R.string.n7), submit("me@mail.test", ""));
        assertEquals(text(R.string.o1), submit("me@mail.test", "p".repeat(31)));
        assertEquals(text(R.string.o0), submit("me@mail.test", "short"));
    }

    @Test
    public void theServersRefusalsShowTheirTexts() {
        // newAccount gives the email at index 0 and the password at index 1, as the submits below
        // use them.
        String[] account = AppTest.newAccount();
        assertEquals(text(R.string.ns), submit("nobody@mail.test", "secret1"));
        // Five wrong passwords in a row each get the same refusal text, which sets up the lock
        // checked next.
        for (int i = 0; i < 5; i++) {
            assertEquals(text(R.string.nt), submit(account[0], "wrong-password"));
        }
        // Five failures lock the account, even for the right password.
        assertEquals(text(R.string.o3), submit(account[0], account[1]));
    }

    @Test
    public void aSavedAccountIsMarkedAndFillsTheAccountButKeepsNoPassword() {
        String[] account = AppTest.newAccount();
        // A null answer means the main screen opened, so this account logged in and was saved.
        assertEquals(null, submit(account[0], account[1]));

        // A second activity instance shows what the first login stored.
        WhiLoginAccountAct again = Robolectric.buildActivity(WhiLoginAccountAct.class).setup().visible().get();
        EditText accountEdit = again.findViewById(R.id.k1);
        // A raw down and up touch at (1, 1) is sent rather than performClick, so listeners on the
        // field's touch events run.
        accountEdit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        accountEdit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        AppTest.idle();
        RecyclerView list = again.findViewById(R.id.pn);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Measuring and laying out in a 1000×1000 box makes the RecyclerView create its rows;
        // otherwise findViewHolderForAdapterPosition(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.a34).getVisibility());
        row.findViewById(R.id.pm).performClick();
        AppTest.idle();
        // Picking the saved row fills the account only; the password field stays empty and the
        // stored preference never holds the password text.
        assertEquals(account[0], accountEdit.getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.k2)).getText().toString());
        assertFalse(PrefsHelper.getString(again, "we_save_email_account_password").contains(account[1]));
    }

    @Test
    public void tenTapsOnTheLogoSwitchToUidLogin() {
        for (int i = 0; i < 10; i++) {
            AppTest.click(login, R.id.a2c);
        }
        // The switch is seen by field k2 turning INVISIBLE after the tenth click on a2c.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.k2).getVisibility());
        ((EditText) login.findViewById(R.id.k1)).setText("12345");
        AppTest.click(login, R.id.gv);
        assertEquals(login.getString(R.string.ig), ShadowToast.getTextOfLatestToast());

        // A freshly created server user supplies a real uid; logging in with it must open main and
        // put that uid into UserManager.
        ServerState.User user = AppTest.server().state.newUser();
        ((EditText) login.findViewById(R.id.k1)).setText(String.valueOf(user.uid));
        AppTest.click(login, R.id.gv);
        AppTest.follow(WeMainHiActivity.class);
        assertEquals(Long.valueOf(user.uid), UserManager.getInstance().getUserInfo().getUid());
    }
}
