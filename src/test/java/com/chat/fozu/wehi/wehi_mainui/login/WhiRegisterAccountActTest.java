/*
 * Drives the registration screen against AppTest's server. A new email registers and opens the
 * main screen. A blank imAppKey in the server's seeded config still leaves the account saved. A
 * taken email or a short password shows its text in a0a. setUp builds a fresh activity and ticks
 * the mz checkbox; submit only fills both fields and clicks gv, so each test waits for its own
 * outcome.
 */
package com.chat.fozu.wehi.wehi_mainui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WeMainHiActivity;
import com.chat.fozu.wehi.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.garrimex.PrefsHelper;
import app.util.UserManager;
import wehi.server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class WhiRegisterAccountActTest {

    private WhiRegisterAccountAct register;

    @Before
    public void setUp() {
        AppTest.assumeStore();
        AppTest.server();
        register = Robolectric.buildActivity(WhiRegisterAccountAct.class).setup().visible().get();
        ((AppCompatCheckBox) register.findViewById(R.id.mz)).setChecked(true);
    }

    private void submit(String email, String password) {
        ((EditText) register.findViewById(R.id.k1)).setText(email);
        ((EditText) register.findViewById(R.id.k2)).setText(password);
        AppTest.click(register, R.id.gv);
    }

    @Test
    public void aNewAccountIsRegisteredAndOpensMain() {
        // nanoTime makes the address unique, so it never matches an account already held in the
        // server state.
        String email = "new-" + System.nanoTime() + "@mail.test";
        submit(email, "secret1");
        AppTest.follow(WeMainHiActivity.class);
        ServerState.User user = AppTest.server().state.findByEmail(email);
        assertNotNull(user);
        assertEquals(Long.valueOf(user.uid), UserManager.getInstance().getUserInfo().getUid());
    }

    @Test
    public void withoutAChatKeyTheAccountIsStillSaved() {
        String email = "nokey-" + System.nanoTime() + "@mail.test";
        // The seed's config object is edited in place, and finally puts the old key back even when
        // the wait fails, so later tests see the original value.
        JsonObject config = AppTest.server().state.seed.getAsJsonObject("config");
        String key = config.get("imAppKey").getAsString();
        config.addProperty("imAppKey", "");
        try {
            submit(email, "secret1");
            AppTest.waitUntil("main screen", () -> AppTest.nextStartedIs(WeMainHiActivity.class));
        } finally {
            config.addProperty("imAppKey", key);
        }
        // The saved-account preference must name the email but never contain the password text.
        String saved = PrefsHelper.getString(register, "we_save_email_account_password");
        assertTrue(saved != null && saved.contains(email));
        assertFalse(saved.contains("secret1"));
    }

    @Test
    public void aTakenEmailAndBadInputShowTheirTexts() {
        String[] account = AppTest.newAccount();
        TextView tip = register.findViewById(R.id.a0a);
        // The taken email is refused by the server, so the tip is awaited; the short password
        // below is read right after the click with no wait, so that refusal happens during the
        // click itself.
        submit(account[0], "secret1");
        AppTest.waitUntil("the refusal", () -> tip.getVisibility() == View.VISIBLE);
        assertEquals(register.getString(R.string.nx), tip.getText().toString());
        // Lets the first tip's display time run out before the second submit, so its text can be
        // replaced.
        AppTest.pass(1600);
        submit("me@mail.test", "short");
        assertEquals(register.getString(R.string.o0), tip.getText().toString());
    }
}
