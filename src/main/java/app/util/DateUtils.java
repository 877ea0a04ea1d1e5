/*
 * Static helpers that format epoch-millisecond times with SimpleDateFormat, or read fields from a
 * Calendar, both in the device's default time zone, and compare a time with the current clock. The
 * today and yesterday checks format both times with the day-level pattern in fullDateFormat and
 * then compare or reparse the strings, so they depend on that pattern having no time-of-day
 * fields. Each call builds its own formatter or Calendar.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    public static String shortDateFormat = "dd/MM";
    /**
     * Changing this pattern changes what isToday and isYesterday treat as one day; adding HH, for
     * example, would make isToday true only within the current hour.
     */
    public static String fullDateFormat = "dd/MM/yyyy";

    public static String formatDateTime(long timeMills) {
        // A time on the current calendar day shows only the 24-hour time, e.g. 14:05; any other
        // day puts month and day first, e.g. 03/07 14:05.
        SimpleDateFormat sdf = new SimpleDateFormat(isToday(timeMills) ? "HH:mm" : "MM/dd HH:mm", Locale.US);
        return sdf.format(new Date(timeMills));
    }

    public static int getDayOfWeek(long timeMills) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTimeInMillis(timeMills);
        // Returns Calendar.SUNDAY (1) through Calendar.SATURDAY (7), not a Monday-based index.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static String formatDateWithPattern(long timeMills, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        // The long boxes to a Number, which DateFormat.format accepts as epoch milliseconds; an
        // invalid pattern throws IllegalArgumentException.
        return sdf.format(timeMills);
    }

    public static String formatDuration(Long duration) {
        String minStr = "00";
        String secStr = "00";

        // The value is read as seconds, and a null argument throws on unboxing; only minutes
        // within the hour are kept, so 3725 gives 62 % 60 = 2 minutes and 5 seconds, printed
        // 02:05.
        long min = (duration / 60) % 60;
        long sec = duration % 60;

        // Zero keeps the preset 00, one digit gets a leading zero, and two digits print as they
        // are.
        if (min != 0) {
            if (min > 9) {
                minStr = min + "";
            } else {
                minStr = "0" + min;
            }
        }

        if (sec != 0) {
            if (sec > 9) {
                secStr = sec + "";
            } else {
                secStr = "0" + sec;
            }
        }
        return minStr + ":" + secStr;
    }

    public static boolean isSameDay(long time, String pattern) {
        // The two times match when every field the pattern prints is equal, so with dd/MM alone
        // the same date in another year would also match.
        String timeStr = formatDateWithPattern(time, pattern);
        String currentTime = formatDateWithPattern(System.currentTimeMillis(), pattern);
        return timeStr.equals(currentTime);
    }

    /**
     * 判断是否为同一周
     *
     * @return true 为同一周 false 不为同一周
     */
    public static boolean isSameWeek(long compareTime) {
        // Under Locale.US, weeks start on Sunday, so a Saturday and the next day fall in different
        // weeks.
        Calendar calendar = Calendar.getInstance(Locale.US);
        Calendar compareDate = Calendar.getInstance(Locale.US);

        calendar.setTimeInMillis(System.currentTimeMillis());
        compareDate.setTimeInMillis(compareTime);

        //比较周
        // A week number comes back in other years, so the two times must also lie within 7 days.
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        int compareWeek = compareDate.get(Calendar.WEEK_OF_YEAR);
        return week == compareWeek && Math.abs(calendar.getTimeInMillis() - compareTime) < 7L * 24 * 60 * 60 * 1000;

    }

    /**
     * 判断是否为同一年
     */
    public static boolean isSameYear(long compareTime) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        Calendar compareDate = Calendar.getInstance(Locale.US);

        calendar.setTimeInMillis(System.currentTimeMillis());
        compareDate.setTimeInMillis(compareTime);

        int year = calendar.get(Calendar.YEAR);
        int compareYear = compareDate.get(Calendar.YEAR);
        return year == compareYear;
    }

    /**
     * 判断是否是今天
     */
    public static boolean isToday(long time) {
        return isSameDay(time, fullDateFormat);
    }

    /**
     * 判断是否是昨天
     */
    public static boolean isYesterday(long time) {
        // Formatting and then parsing with the day-only pattern cuts both times back to local
        // midnight of their days.
        SimpleDateFormat sdf = new SimpleDateFormat(fullDateFormat, Locale.US);

        String curDay = sdf.format(System.currentTimeMillis());
        String timeDay = sdf.format(time);

        try {
            Date curDate = sdf.parse(curDay);
            Date timeDate = sdf.parse(timeDay);

            long diffMill = curDate.getTime() - timeDate.getTime();
            // A future time gives a negative difference and returns false. Today gives zero and
            // also returns false. Yesterday's midnight is 23 to 25 hours back (daylight saving),
            // the day before it at least 47.
            return diffMill > 0 && diffMill <= 25 * 60 * 60 * 1000;
        } catch (ParseException e) {
            // Both strings come from this formatter; if parsing still fails, the trace is printed
            // and false is returned.
            e.printStackTrace();
        }
        return false;
    }

}
