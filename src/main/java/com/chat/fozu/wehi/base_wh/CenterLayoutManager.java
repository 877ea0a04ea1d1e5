package com.chat.fozu.wehi.base_wh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The type Center layout manager.
 */
public class CenterLayoutManager extends LinearLayoutManager {

    /**
     * Instantiates a new Center layout manager.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     * @param defStyleRes  the def style res
     */
    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The target position is handed to CenterSmoothScroller, so the item ends up centered instead
     * of just scrolled into view. The state argument is not used.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


    /**
     * The type Center smooth scroller.
     */
    public static class CenterSmoothScroller extends LinearSmoothScroller{

        /**
         * Instantiates a new Center smooth scroller.
         *
         * @param context the context
         */
        public CenterSmoothScroller(Context context) {
            super(context);
        }

        // Moves the target view's center onto the center of the box.
        @Override
        public int calculateDtToFit(int start, int end, int boxStart, int boxEnd, int decider) {
            // Worked example: box 0..1000 and view 100..300 give 500 - 200 = 300. Integer division
            // rounds odd widths down, so the result can be off by one pixel. The decider argument
            // is ignored.
            return (boxStart + (boxEnd - boxStart) / 2) - (start + (end - start) / 2);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // This is milliseconds per pixel. At 400 dpi it gives 0.5 ms/px, so 1000 px takes
            // about 500 ms. That is slower than LinearSmoothScroller's default of 25 per inch.
            return 200f / displayMetrics.densityDpi;
        }
    }
}
