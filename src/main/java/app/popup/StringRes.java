/*
 * Title string ids for the countdown popup: idle, recording, release-to-cancel, and one for when
 * time runs out.
 */
package app.popup;

import com.chat.fozu.wehi.R;

/**
 * Titles of the countdown popup's states.
 */
final class StringRes {
    static final int initialText = R.string.countdown_hold_to_talk;
    static final int recordingText = R.string.countdown_recording;
    static final int cancelText = R.string.countdown_release_to_cancel;
    static final int doneText = R.string.countdown_time_up;

    private StringRes() {
    }
}
