package module.chat.main.core.widget;

import android.app.Activity;

import app.dialog.PolicyDialog;

/**
 * The main screen's start-up popup: the policy the user has not yet agreed to, once per main screen.
 */
public final class StartupChecker {

    private StartupChecker() {
    }

    public static void check(Activity activity) {
        if (PopupState.shown) {
            return;
        }
        PopupState.shown = true;
        PolicyDialog.showIfNeeded(activity);
    }
}
