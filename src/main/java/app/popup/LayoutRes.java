package app.popup;

import com.chat.fozu.wehi.R;

/**
 * Layouts of the popups in this package.
 */
final class LayoutRes {
    static final int countdownPopup = R.layout.popup_countdown;

    private LayoutRes() {
    }
}
