package app.popup;

import com.chat.fozu.wehi.R;

/**
 * Art of the countdown popup's states: idle, recording (ready) and release-to-cancel (active).
 */
final class DrawableRes {
    static final int initialIcon = R.drawable.countdown_idle_icon;
    static final int readyIcon = R.drawable.countdown_recording_icon;
    static final int readyBackground = R.drawable.countdown_recording_background;
    static final int activeIcon = R.drawable.countdown_cancel_icon;
    static final int activeBackground = R.drawable.countdown_cancel_background;

    private DrawableRes() {
    }
}
