package app.mypage;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.testing.AppTest;

import org.robolectric.shadows.ShadowDialog;

import app.recharge.BillingManager;
import app.util.UserManager;
import wehi.server.ServerState;

/**
 * The mine area's test steps: a signed-in user on the main screen's mine tab, the user as the server
 * keeps it, and the dialogs the screens show.
 */
public final class MineTab {
    private MineTab() {
    }

    /** Signs a new user in and opens the mine tab (bottom navigation, fourth item). */
    public static Activity open() {
        // A new run of the app: the billing connection an earlier test's main screen left open is
        // closed, as that screen's onDestroy would.
        BillingManager.getInstance().endConnection();
        Activity main = AppTest.signIn();
        AppTest.click(main, R.id.b8);
        AppTest.waitUntil("mine tab", () -> page(main) != null);
        return main;
    }

    /** The mine tab's view on the main screen. */
    public static View page(Activity main) {
        Fragment tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(MyPageFragment.class.getName());
        return tab == null ? null : tab.getView();
    }

    /** A text of the mine tab. */
    public static String tabText(Activity main, int id) {
        return ((TextView) page(main).findViewById(id)).getText().toString();
    }

    /** Clicks a view of the mine tab. */
    public static void clickTab(Activity main, int id) {
        page(main).findViewById(id).performClick();
        AppTest.idle();
    }

    /** The signed-in user on the server. */
    public static ServerState.User me() {
        return AppTest.server().state.user(UserManager.getInstance().getUserInfo().getUid());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The dialog shown last, once it shows. */
    public static Dialog dialog() {
        AppTest.waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog of the given kind shown last, once it shows. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        AppTest.waitUntil("a " + type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Clicks a view of a dialog by id. */
    public static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        view.performClick();
        AppTest.idle();
    }
}
