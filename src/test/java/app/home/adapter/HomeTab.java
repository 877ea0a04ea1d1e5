package app.home.adapter;

import android.app.Dialog;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.testing.AppTest;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.util.AppUtils;
import app.util.UserManager;

/**
 * The home and discover area's test steps: the signed-in user's home tab, the lists' rows, and the
 * screens and dialogs the rows open.
 */
public final class HomeTab {
    private HomeTab() {
    }

    /**
     * Signs a new user in and returns the main screen. The call guard refuses a call within 1.5 s
     * of the last one (0 at start); its time is a static of the process while each test's clock
     * starts anew, so it is cleared and the clock is let past the first 1.5 s.
     */
    public static FragmentActivity signIn() {
        AppUtils.resetCallState();
        FragmentActivity main = (FragmentActivity) AppTest.signIn();
        long now = SystemClock.elapsedRealtime();
        if (now < 2000) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000 - now));
        return main;
    }

    /** Signs a new user in; the main screen opens on the home tab. */
    public static ProductTabFragment open() {
        FragmentActivity main = signIn();
        AppTest.idle();
        return (ProductTabFragment) main.getSupportFragmentManager().findFragmentByTag(ProductTabFragment.class.getName());
    }

    /** The region page on screen, once its first page of anchors is shown. */
    public static UserShowFragment regionPage(ProductTabFragment home) {
        RegionTabFragment wall = (RegionTabFragment) home.fragments.get(0);
        UserShowFragment page = (UserShowFragment) wall.pageFragments.get(wall.viewPager.getCurrentItem());
        AppTest.waitUntil("anchors of " + page.regionCode, () -> !page.items.isEmpty() && page.recyclerView.getChildCount() > 0);
        return page;
    }

    /** Waits until the list holds count items of the type. */
    public static void waitForRows(RecyclerView list, List<?> items, Class<?> type, int count) {
        AppTest.waitUntil(count + " " + type.getSimpleName(), () -> count(items, type) == count && list.getChildCount() > 0);
    }

    public static int count(List<?> items, Class<?> type) {
        int n = 0;
        for (Object o : items) if (type.isInstance(o)) n++;
        return n;
    }

    /** The row view of the list's item at position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppTest.pass(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no row at " + position);
        return holder.itemView;
    }

    /** Scrolls the list down to its end, as a user's swipe does. */
    public static void scrollToEnd(RecyclerView list) {
        for (int i = 0; i < 40 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 400);
            AppTest.pass(20);
        }
        list.scrollBy(0, 400);
        AppTest.pass(50);
    }

    /** The next screen the app started, by class name, or an error naming the one it found. */
    public static Intent started(String className) {
        Intent[] found = new Intent[1];
        AppTest.waitUntil("start of " + className, () -> {
            for (Intent i; (i = AppTest.nextStarted()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(className)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The dialog shown last, once it shows and is of the type. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T dialog(Class<T> type) {
        AppTest.waitUntil(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return (T) ShadowDialog.getLatestDialog();
    }

    public static void click(View view) {
        view.performClick();
        AppTest.idle();
    }

    /** The signed-in user follows uid, as the follow call of the detail screen and the feed does. */
    public static void follow(long uid) {
        String answer = ask("/fozu/wehi/user-show/detail/follow?type=0&followUid=" + uid);
        if (!answer.contains("\"code\":0")) throw new AssertionError(answer);
    }

    /** The server's answer to a GET of the signed-in user. */
    public static String ask(String pathAndQuery) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    AppTest.server().baseUrl() + pathAndQuery).openConnection();
            c.setRequestProperty("x-access-token", UserManager.getInstance().getAccessToken());
            return new String(c.getInputStream().readAllBytes());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
