/*
 * Checks the duration formatter and the today and yesterday checks against the current clock.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void durationWrapsMinutesAndDropsHours() {
        assertEquals("00:00", DateUtils.formatDuration(0L));
        assertEquals("00:09", DateUtils.formatDuration(9L));
        assertEquals("10:00", DateUtils.formatDuration(600L));
        // 3725 s is 1 h 2 min 5 s; the hour is dropped and 02:05 remains.
        assertEquals("02:05", DateUtils.formatDuration(3725L));
    }

    @Test
    public void todayIsTodayAndNotYesterday() {
        long now = System.currentTimeMillis();
        assertTrue(DateUtils.isToday(now));
        assertFalse(DateUtils.isYesterday(now));
        // Exactly 24 hours before now must count as yesterday.
        assertTrue(DateUtils.isYesterday(now - 24L * 3600 * 1000));
    }
}
