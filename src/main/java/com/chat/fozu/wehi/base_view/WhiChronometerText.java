/*
 * Works out the time from SystemClock.elapsedRealtime() instead of counting ticks, so a late tick
 * never shifts the time shown. start() records startedAt and runs tick at once; tick redraws and
 * posts itself again every second while running is true. stop() records stoppedAt, cancels the
 * pending tick and draws the final value.
 */
package com.chat.fozu.wehi.base_view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.DateUtils;

/**
 * Call timer: shows the time since start() as "mm:ss", one tick a second, until stop().
 */
public class WhiChronometerText extends AppCompatTextView {

    public long startedAt;
    public long stoppedAt;
    public boolean running = false;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            setText(DateUtils.formatDuration(getTimeCount()));
            // Clearing running is enough to end the chain: the last tick draws but does not post
            // again.
            if (running) {
                postDelayed(this, 1000L);
            }
        }
    };

    public WhiChronometerText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // A second start() while running returns here, so the start time and the tick chain are
        // not reset.
        if (running) {
            return;
        }
        running = true;
        startedAt = SystemClock.elapsedRealtime();
        tick.run();
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        stoppedAt = SystemClock.elapsedRealtime();
        removeCallbacks(tick);
        setText(DateUtils.formatDuration(getTimeCount()));
    }

    /**
     * Whole seconds counted, frozen once stopped; 0 before start().
     */
    public long getTimeCount() {
        // A startedAt of 0 means start() has never run.
        if (startedAt == 0) {
            return 0;
        }
        // Started at 10 000 ms and read at 75 500 ms gives 65 500 / 1000 = 65 seconds; whole
        // division drops the 500 ms.
        return ((running ? SystemClock.elapsedRealtime() : stoppedAt) - startedAt) / 1000L;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending tick so it is not posted again after the view leaves the window.
        removeCallbacks(tick);
    }
}
