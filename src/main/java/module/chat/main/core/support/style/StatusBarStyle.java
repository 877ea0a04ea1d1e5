package module.chat.main.core.support.style;

import android.app.Activity;
import android.view.View;

/**
 * The main screen's status bar: transparent over the content, with dark icons on the light tabs
 * (default) and light icons on the mine tab's coloured header (alternate).
 */
public final class StatusBarStyle {

    private StatusBarStyle() {
    }

    public static void prepare(Activity activity) {
        g.n.a.e.c.j(activity.getWindow());
    }

    public static void applyDefault(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void applyAlternate(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
