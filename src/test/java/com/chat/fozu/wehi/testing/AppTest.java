package com.chat.fozu.wehi.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.chat.fozu.wehi.R;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.util.AppUtils;
import wehi.server.ServerState;
import wehi.server.WehiServer;

/**
 * What the app's tests share: the REST server stand-in, waiting for the app's background work on the
 * main looper, following the screens the app starts, and signing a user in through the app's own
 * e-mail login screen.
 */
public final class AppTest {

    public static final String STORE_ON_ARM =
            "ObjectBox's native library (objectbox-linux) is served for x86-64 only, so the store cannot open here";

    private static int accounts;

    private AppTest() {
    }

    /** The server stand-in, started once per run; AppConfig.BASE_URL points at it. */
    public static WehiServer server() {
        return WehiServer.startForApp();
    }

    /** Skips a test that opens the ObjectBox store on a machine that has no native library for it. */
    public static void assumeStore() {
        String arch = System.getProperty("os.arch", "").toLowerCase(Locale.ROOT);
        Assume.assumeTrue(STORE_ON_ARM, arch.equals("amd64") || arch.equals("x86_64"));
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets real and looper time pass together for the given milliseconds. */
    public static void pass(long millis) {
        for (long t = 0; t < millis; t += 20) {
            step();
        }
    }

    /** Waits up to 30 s for a condition that the app's background work makes true. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The next activity that the app started (from an activity or the application context), or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Whether the next activity the app started is of the given class (looking consumes it). */
    public static boolean nextStartedIs(Class<? extends Activity> type) {
        Intent next = nextStarted();
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName());
    }

    /** Waits for the app to start an activity of the given class, then creates and shows it. */
    public static <T extends Activity> T follow(Class<T> type) {
        Intent[] found = new Intent[1];
        waitUntil("start of " + type.getSimpleName(), () -> {
            for (Intent i; (i = nextStarted()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(type, found[0]).setup().visible().get();
    }

    /** Clicks a view of the activity by id. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    /** An e-mail account that exists on the server, with its password. */
    public static String[] newAccount() {
        String email = "user" + (++accounts) + "-" + System.nanoTime() + "@mail.test";
        String password = "secret" + accounts;
        ServerState state = server().state;
        synchronized (state) {
            ServerState.User user = state.newUser();
            user.email = email;
            user.passwordHash = AppUtils.hash(password).toLowerCase(Locale.ROOT);
        }
        return new String[]{email, password};
    }

    /**
     * Signs a new user in as a user does: the e-mail login screen, the account and password typed, the
     * agreement ticked, login pressed; then follows the app to its main screen and returns it.
     */
    public static Activity signIn() {
        assumeStore();
        server();
        String[] account = newAccount();
        Activity login = Robolectric.buildActivity(screen("wehi_mainui.login.WhiLoginAccountAct")).setup().visible().get();
        ((EditText) login.findViewById(R.id.k1)).setText(account[0]);
        ((EditText) login.findViewById(R.id.k2)).setText(account[1]);
        ((AppCompatCheckBox) login.findViewById(R.id.mz)).setChecked(true);
        click(login, R.id.gv);
        return follow(screen("WeMainHiActivity"));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screen(String name) {
        try {
            return (Class<? extends Activity>) Class.forName("com.chat.fozu.wehi." + name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
