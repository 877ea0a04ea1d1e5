package app.mypage;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.testing.AppTest;

import org.robolectric.shadows.ShadowDialog;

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
        Activity main = AppTest.signIn();
        AppTest.click(main, R.id.b8);
        AppTest.waitUntil("mine tab", () -> main.findViewById(R.id.a11) != null);
        return main;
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

    /** Clicks a view of a dialog by id. */
    public static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        view.performClick();
        AppTest.idle();
    }
}
