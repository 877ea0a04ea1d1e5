// Stand-in for a newbie-guide overlay library's guide builder (obfuscated g.g.b.c.b): the highlighted view,
// the mask colour, the highlight painter, the tip views and the click listener, applied by g.g.b.a.
package g.g.b.c;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class b {
    final Activity activity;
    View target;
    int maskColor = 0xB3000000;
    HighlightPainter painter;
    OnGuideClickListener clickListener;
    final List<Tip> tips = new ArrayList<>();

    public b(Activity activity) {
        this.activity = activity;
    }

    /** The click listener: which is 0 for a tap on the highlight, -1 for a tap elsewhere. */
    public b t(OnGuideClickListener listener) {
        clickListener = listener;
        return this;
    }

    /** The highlight painter; it draws the cut-out with the given paint (which clears the mask). */
    public b s(HighlightPainter painter) {
        this.painter = painter;
        return this;
    }

    /** The mask colour. */
    public b r(int color) {
        maskColor = color;
        return this;
    }

    /** The highlighted view. */
    public b o(View view) {
        target = view;
        return this;
    }

    /** Adds a tip view, offset by (dx, dy) from the highlight in the given direction (d_2.TO_BOTTOM). */
    public b u(View view, int dx, int dy, int direction) {
        tips.add(new Tip(view, dx, dy, direction));
        return this;
    }

    // Read by the overlay dialog g.g.b.a (another package).
    public View target() {
        return target;
    }

    public int maskColor() {
        return maskColor;
    }

    public HighlightPainter painter() {
        return painter;
    }

    public OnGuideClickListener clickListener() {
        return clickListener;
    }

    public List<Tip> tips() {
        return tips;
    }

    public interface OnGuideClickListener {
        void a(int which, g.g.b.a guide);
    }

    public interface HighlightPainter {
        void a(int index, Rect rect, Canvas canvas, Paint paint);
    }

    public static final class Tip {
        public final View view;
        public final int dx;
        public final int dy;
        public final int direction;

        Tip(View view, int dx, int dy, int direction) {
            this.view = view;
            this.dx = dx;
            this.dy = dy;
            this.direction = direction;
        }
    }
}
