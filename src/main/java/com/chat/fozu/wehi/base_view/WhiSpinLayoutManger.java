package com.chat.fozu.wehi.base_view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal row that glides slowly to a smooth-scroll target, so the match screen's rows of faces
 * seem to spin.
 */
public class WhiSpinLayoutManger extends LinearLayoutManager {

    /** Milliseconds per inch; the default scroller takes 25. */
    public static final float MILLIS_PER_INCH = 4000f;

    public WhiSpinLayoutManger(Context context) {
        super(context, HORIZONTAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLIS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
