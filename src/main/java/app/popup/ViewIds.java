/*
 * Ids of the title, icon, time, count and root views in the countdown popup's layout.
 */
package app.popup;

import com.chat.fozu.wehi.R;

/**
 * View ids of the countdown popup's layout.
 */
final class ViewIds {
    static final int title = R.id.countdown_title;
    static final int icon = R.id.countdown_icon;
    static final int time = R.id.countdown_time;
    static final int count = R.id.countdown_count;
    static final int root = R.id.countdown_root;

    private ViewIds() {
    }
}
