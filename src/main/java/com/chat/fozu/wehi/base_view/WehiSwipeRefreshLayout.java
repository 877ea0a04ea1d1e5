/*
 * Records where each touch gesture starts and, once a move is mostly sideways, returns false from
 * onInterceptTouchEvent for the rest of that gesture; other events go to SwipeRefreshLayout as
 * usual.
 */
package com.chat.fozu.wehi.base_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class WehiSwipeRefreshLayout extends SwipeRefreshLayout {


    public WehiSwipeRefreshLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
    }


    /**
     * Never assigned here, so it stays 0 unless set from outside; a move then counts as horizontal
     * as soon as |dx| is above 0 and above |dy|.
     */
    public int touchSlop;
    public float startY;
    public float startX;
    /**
     * Set once the current gesture is judged horizontal; cleared on ACTION_DOWN, ACTION_UP and
     * ACTION_CANCEL.
     */
    public boolean horizontalSwipe;


    // Horizontal drags are left to the children instead of starting a refresh
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                startX = event.getX();
                horizontalSwipe = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: start at (0,0), move to (30,10); dx 30 exceeds a slop of 0 and dy 10,
                // so this and every later move of the gesture return false.
                if(horizontalSwipe) {
                    return false;
                }
                float endY = event.getY();
                float endX = event.getX();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                if(distanceX > touchSlop && distanceX > distanceY) {
                    horizontalSwipe = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalSwipe = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
