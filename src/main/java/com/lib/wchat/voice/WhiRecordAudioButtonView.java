/*
 * Turns the raw touch stream on one image button into four recording callbacks. onTouchEvent()
 * tests each event's position against the view's bounds and keeps one flag, outside, so that
 * crossing the edge fires one callback per crossing rather than one on every move.
 */
package com.lib.wchat.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The hold-to-talk button: pressing starts recording, sliding off the button pauses it (releasing
 * there cancels), sliding back on resumes it, releasing on the button stops it.
 */
public class WhiRecordAudioButtonView extends AppCompatImageView {

    public interface OnVoiceButtonCallBack {
        void onRecordStart();

        void onRecordPause();

        void onRecordStop();

        void onRecordCancel();
    }

    private OnVoiceButtonCallBack callBack;
    private boolean outside;

    public WhiRecordAudioButtonView(Context context) {
        super(context);
    }

    public WhiRecordAudioButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVoiceButtonCallBack(OnVoiceButtonCallBack callBack) {
        this.callBack = callBack;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callBack == null) {
            // With no callback set the button behaves as a plain image view and records nothing.
            return super.onTouchEvent(event);
        }
        // Event coordinates are relative to this view and the bounds are inclusive, so a point
        // exactly at the width or height still counts as on the button.
        boolean inside = event.getX() >= 0 && event.getX() <= getWidth()
                && event.getY() >= 0 && event.getY() <= getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                outside = false;
                setPressed(true);
                callBack.onRecordStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Equal values mean the finger just crossed the edge: leaving sets outside and
                // pauses, and coming back clears it and reuses onRecordStart to resume.
                if (outside == inside) {
                    outside = !inside;
                    if (outside) {
                        callBack.onRecordPause();
                    } else {
                        callBack.onRecordStart();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // Uses the position at release, not the outside flag.
                if (inside) {
                    callBack.onRecordStop();
                } else {
                    callBack.onRecordCancel();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                callBack.onRecordCancel();
                return true;
            default:
                return true;
        }
    }
}
