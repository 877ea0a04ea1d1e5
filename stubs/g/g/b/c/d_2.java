// Stand-in for a newbie-guide overlay library's direction / view-bounds helpers (obfuscated g.g.b.c.d_2):
// TO_BOTTOM places a tip view below the highlight; o.a(View) gives a view's bounds on screen, the coordinates
// the overlay (g.g.b.a) draws in.
package g.g.b.c;

import android.graphics.Rect;
import android.view.View;

public class d_2 {
    /** Tip view placed below the highlighted view. */
    public static final int TO_BOTTOM = 3;

    private d_2() {
    }

    public static class o {
        private o() {
        }

        /** The view's bounds in screen coordinates. */
        public static Rect a(View view) {
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            return new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
        }
    }
}
