/*
 * Tests the splash screen's paths. Without a token it shows the login choices and agreement.
 * Without a network it shows a dialog. With a stored token it loads the user and opens the main
 * screen, and with a bad one it falls back to the login choices. The file also covers server
 * errors, failed logins, Google and Facebook sign-in, and a closed region. Most tests store a
 * token first, replace a server route where needed, launch the splash and check where it ends.
 * Each route, seed setting or default locale a test changes is restored in a finally block,
 * because the server and the JVM are shared by later tests.
 */
package com.chat.fozu.wehi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.chat.fozu.wehi.testing.AppTest;
import com.chat.fozu.wehi.wehi_mainui.login.WhiLoginAccountAct;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiAuthToken;
import com.google.android.gms.auth.api.signin.StandInSignInActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import app.garrimex.PrefsHelper;
import app.util.UserManager;
import wehi.server.ServerState;
import wehi.server.WehiServer;

@RunWith(RobolectricTestRunner.class)
public class WeSplashHiActivityTest {

    @Before
    public void setUp() {
        AppTest.assumeStore();
        // AppTest.server() is called before any launch, so the server is in place when the
        // splash's first requests go out.
        AppTest.server();
    }

    private static WeSplashHiActivity launch() {
        // Each call builds a new splash through setup and visible, so a changed server setting is
        // read afresh.
        return Robolectric.buildActivity(WeSplashHiActivity.class).setup().visible().get();
    }

    @Test
    public void withoutTokenShowsLoginChoicesAndTheAgreementFirst() {
        WeSplashHiActivity splash = launch();
        View choices = splash.findViewById(R.id.qg);
        assertNotNull(choices);
        // Facebook shows only once the server says it is open.
        AppTest.waitUntil("facebook choice", () -> splash.findViewById(R.id.qp).getVisibility() == View.VISIBLE);

        // Box unticked: the account choice opens the agreement first.
        AppTest.click(splash, R.id.qo);
        // With the box unticked, the click must open a dialog and must not start any activity yet.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertNull(AppTest.nextStarted());
        // Clicking in the dialog both ticks the box, as checked next, and carries on to the
        // account login screen.
        agreement.findViewById(R.id.h7).performClick();
        AppTest.idle();
        assertTrue(((AppCompatCheckBox) splash.findViewById(R.id.mz)).isChecked());
        assertNotNull(AppTest.follow(WhiLoginAccountAct.class));

        // Closed on the server: the choice is hidden.
        JsonObject config = AppTest.server().state.seed.getAsJsonObject("config");
        // The seed object is live server state; the change reaches only splashes launched
        // afterwards, and the finally block sets it back to true for later tests.
        config.addProperty("facebookLoginOpened", false);
        try {
            WeSplashHiActivity closed = launch();
            AppTest.waitUntil("facebook choice hidden", () -> closed.findViewById(R.id.qp).getVisibility() == View.GONE);
        } finally {
            config.addProperty("facebookLoginOpened", true);
        }
    }

    @Test
    public void withoutNetworkShowsTheDialogThenCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the splash sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        WeSplashHiActivity splash = launch();
        // Without a network the login choices are never shown.
        assertNull(splash.findViewById(R.id.qg));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        AppTest.idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedTokenLoadsTheUserAndOpensMainAfterTheSplashPause() {
        // A new server user gets an issued token, stored as if from an earlier session.
        ServerState state = AppTest.server().state;
        ServerState.User user = state.newUser();
        PrefsHelper.saveAuthToken(token(state.issueToken(user)));
        long start = System.currentTimeMillis();
        WeSplashHiActivity splash = launch();
        WeMainHiActivity main = AppTest.follow(WeMainHiActivity.class);
        // At least 2100 ms must pass between launch and the main screen, so the splash pause
        // cannot be skipped.
        assertTrue(System.currentTimeMillis() - start >= 2100);
        assertTrue(splash.isFinishing());
        assertEquals(Long.valueOf(user.uid), UserManager.getInstance().getUserInfo().getUid());
        assertNotNull(main);
    }

    @Test
    public void anInvalidStoredTokenFallsBackToTheLoginChoices() {
        // The server issued no such token, so loading the user fails.
        PrefsHelper.saveAuthToken(token("no-such-token"));
        WeSplashHiActivity splash = launch();
        // The choices appear only after the load has failed, so the test waits instead of checking
        // at once.
        AppTest.waitUntil("login choices", () -> splash.findViewById(R.id.qg) != null);
        assertFalse(splash.isFinishing());
    }

    @Test
    public void anyOtherErrorToastsThenClearsTheTokenAndCloses() {
        WehiServer server = AppTest.server();
        PrefsHelper.saveAuthToken(token(server.state.issueToken(server.state.newUser())));
        // route returns the handler it replaces, and the finally block puts it back.
        WehiServer.Route basicData = server.route("GET", "/fozu/wehi/common/basic-data", r -> {
            // The error's message "busy" is what the toast below must show.
            throw new WehiServer.ApiException(500, "busy");
        });
        try {
            WeSplashHiActivity splash = launch();
            Dialog error = confirmDialog("error dialog");
            assertEquals("busy", ShadowToast.getTextOfLatestToast());
            error.findViewById(R.id.confirm_positive).performClick();
            AppTest.idle();
            assertTrue(splash.isFinishing());
            // Closing after this kind of error also removes the stored token.
            assertNull(PrefsHelper.getAuthToken());
        } finally {
            server.route("GET", "/fozu/wehi/common/basic-data", basicData);
        }
    }

    @Test
    public void aFailedLoadShowsTheNetworkDialogThenCloses() {
        WehiServer server = AppTest.server();
        PrefsHelper.saveAuthToken(token(server.state.issueToken(server.state.newUser())));
        // An answer the app cannot read fails the request (onError) as a dropped connection does.
        WehiServer.Route basicData = server.route("GET", "/fozu/wehi/common/basic-data", r -> "unreadable");
        try {
            WeSplashHiActivity splash = launch();
            confirmDialog("network dialog").findViewById(R.id.confirm_positive).performClick();
            AppTest.idle();
            assertTrue(splash.isFinishing());
        } finally {
            server.route("GET", "/fozu/wehi/common/basic-data", basicData);
        }
    }

    @Test
    public void aFailedLoginRequestClosesTheSpinnerAndSaysSo() {
        WehiServer server = AppTest.server();
        // publicRoute swaps the login handler, and its previous handler is put back the same way
        // as with route.
        WehiServer.Route login = server.publicRoute("POST", "/fozu/wehi/login", r -> "unreadable");
        try {
            WeSplashHiActivity splash = signInWithGoogle();
            // The spinner must close even though the login answer cannot be read.
            AppTest.waitUntil("spinner closed", () -> !splash.loadingDialog.isShowing());
            assertEquals(splash.getString(R.string.jo), ShadowToast.getTextOfLatestToast());
        } finally {
            server.publicRoute("POST", "/fozu/wehi/login", login);
        }
    }

    @Test
    public void googleSignInLogsInAndOpensMain() {
        signInWithGoogle();
        AppTest.follow(WeMainHiActivity.class);
        assertNotNull(PrefsHelper.getAuthToken());
        assertNotNull(UserManager.getInstance().getUserInfo());
    }

    @Test
    public void facebookSignInLogsInAndOpensMain() {
        WeSplashHiActivity splash = launch();
        AppTest.waitUntil("facebook choice", () -> splash.findViewById(R.id.qp).getVisibility() == View.VISIBLE);
        ((AppCompatCheckBox) splash.findViewById(R.id.mz)).setChecked(true);
        AppTest.click(splash, R.id.qp);
        AppTest.follow(WeMainHiActivity.class);
        assertNotNull(PrefsHelper.getAuthToken());
    }

    @Test
    public void aClosedRegionEndsInItsDialog() {
        Locale before = Locale.getDefault();
        // The default locale is JVM-wide, so it is restored in finally.
        Locale.setDefault(new Locale("xx"));
        try {
            WeSplashHiActivity splash = signInWithGoogle();
            confirmDialog("region dialog").findViewById(R.id.confirm_positive).performClick();
            AppTest.idle();
            assertTrue(splash.isFinishing());
            // Ending in the region dialog also removes the token that the sign-in stored.
            assertNull(PrefsHelper.getAuthToken());
        } finally {
            Locale.setDefault(before);
        }
    }

    /** The splash with the box ticked, the Google choice taken and the account chooser's answer handed back. */
    private static WeSplashHiActivity signInWithGoogle() {
        WeSplashHiActivity splash = launch();
        ((AppCompatCheckBox) splash.findViewById(R.id.mz)).setChecked(true);
        AppTest.click(splash, R.id.qq);
        // This is the intent the splash started for a result.
        Intent forResult = shadowOf(splash).getNextStartedActivityForResult().intent;
        // Running the sign-in activity on that intent lets it set its result code and data.
        Activity chooser = Robolectric.buildActivity(StandInSignInActivity.class, forResult).setup().get();
        // Robolectric finds the request code by matching this intent against the one started for a
        // result, so it must name the same component.
        shadowOf(splash).receiveResult(new Intent(splash, StandInSignInActivity.class),
                shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        return splash;
    }

    /** The confirm dialog shown last, once it shows. */
    private static Dialog confirmDialog(String what) {
        // The latest dialog counts only once it is showing and has confirm_positive, so a spinner
        // or other dialog shown later does not match.
        AppTest.waitUntil(what, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static WehiAuthToken token(String accessToken) {
        // Builds a stored token the way the app parses one from a server answer, with errorCode 0
        // and the given access token.
        return app.util.JsonParser.getGson().fromJson("{\"errorCode\":0,\"accessToken\":\"" + accessToken + "\"}", WehiAuthToken.class);
    }
}
