/*
 * Drawable ids for the countdown popup, grouped by state. Idle has only an icon, while recording
 * and cancel each have an icon and a background.
 */
package app.popup;

import com.chat.fozu.wehi.R;

/**
 * Art of the countdown popup's states: idle, recording and release-to-cancel.
 */
final class DrawableRes {
    static final int initialIcon = R.drawable.countdown_idle_icon;
    static final int recordingIcon = R.drawable.countdown_recording_icon;
    static final int recordingBackground = R.drawable.countdown_recording_background;
    static final int cancelIcon = R.drawable.countdown_cancel_icon;
    static final int cancelBackground = R.drawable.countdown_cancel_background;

    private DrawableRes() {
    }
}
