// Stand-in for a newbie-guide overlay library's guide dialog (obfuscated g.g.b.a): a full-screen Dialog that
// dims the screen with the mask colour, lets the painter cut the highlight out of the mask, places the tip
// views next to the highlight, and reports taps to the click listener (0 on the highlight, -1 elsewhere).
package g.g.b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import g.g.b.c.d_2;

/**
 * Shows the guide as a full-screen translucent dialog whose Overlay view is built in onCreate, so
 * tip views are taken in only when d(guide) came first. The overlay moves tip views out of their
 * old parents and lays each from the highlight's left edge and its bottom edge for TO_BOTTOM, else
 * its top edge, plus the tip's offsets. It draws mask and painter cut-out on an offscreen layer,
 * and on touch release calls the click listener, or dismisses without one.
 */
public class a extends Dialog {
    private g.g.b.c.b guide;

    public a(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setOwnerActivity(activity);
    }

    /** Applies the guide built by g.g.b.c.b. */
    public void d(g.g.b.c.b guide) {
        this.guide = guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        setContentView(new Overlay(getContext()));
    }

    private final class Overlay extends FrameLayout {
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] ownLocation = new int[2];

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            if (guide != null) {
                for (g.g.b.c.b.Tip tip : guide.tips()) {
                    if (tip.view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) tip.view.getParent()).removeView(tip.view);
                    }
                    addView(tip.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                }
            }
        }

        /** The highlight's bounds in this overlay's coordinates, or null without a target. */
        private Rect highlight() {
            if (guide == null || guide.target() == null) {
                return null;
            }
            Rect r = d_2.o.a(guide.target());
            getLocationOnScreen(ownLocation);
            r.offset(-ownLocation[0], -ownLocation[1]);
            return r;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            Rect r = highlight();
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                g.g.b.c.b.Tip tip = guide.tips().get(i);
                int x = (r == null ? 0 : r.left) + tip.dx;
                int y = tip.dy + (r == null ? 0 : (tip.direction == d_2.TO_BOTTOM ? r.bottom : r.top));
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (guide == null) {
                return;
            }
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(guide.maskColor());
            Rect r = highlight();
            if (r != null && guide.painter() != null) {
                // The painter works in screen coordinates (d_2.o.a), so the canvas is moved to match.
                canvas.save();
                canvas.translate(-ownLocation[0], -ownLocation[1]);
                Rect screen = new Rect(r);
                screen.offset(ownLocation[0], ownLocation[1]);
                guide.painter().a(0, screen, canvas, clearPaint);
                canvas.restore();
            }
            canvas.restoreToCount(layer);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Rect r = highlight();
                int which = r != null && r.contains((int) event.getX(), (int) event.getY()) ? 0 : -1;
                if (guide != null && guide.clickListener() != null) {
                    guide.clickListener().a(which, a.this);
                } else {
                    dismiss();
                }
            }
            return true;
        }
    }
}
