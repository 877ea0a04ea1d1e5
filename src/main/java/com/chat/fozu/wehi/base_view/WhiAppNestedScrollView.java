/*
 * Passes each scroll change of a NestedScrollView to one optional ScrollListener, set with
 * setScrollListener. The super call runs first, so the view finishes its own handling before the
 * listener gets the new and old offsets. With no listener set, scrolling works as usual and
 * nothing is passed on.
 */
package com.chat.fozu.wehi.base_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that hands every scroll change to one listener.
 */
public class WhiAppNestedScrollView extends NestedScrollView {
    /**
     * Null until setScrollListener is called; setting it again replaces the earlier listener.
     */
    private ScrollListener scrollListener;

    public WhiAppNestedScrollView(Context context) {
        super(context);
    }

    public WhiAppNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhiAppNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    public interface ScrollListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
