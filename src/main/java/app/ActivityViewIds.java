package app;

import com.chat.fozu.wehi.R;

/**
 * The views of the shared title bar and list body that screens look up by role.
 */
public final class ActivityViewIds {

    public static final int backButton = R.id.o4;
    public static final int titleView = R.id.hh;
    public static final int actionImage = R.id.ox;
    public static final int actionText = R.id.a1u;
    public static final int hintText = R.id.a0o;
    public static final int swipeRefresh = R.id.um;
    public static final int recyclerView = R.id.ul;

    private ActivityViewIds() {
    }
}
