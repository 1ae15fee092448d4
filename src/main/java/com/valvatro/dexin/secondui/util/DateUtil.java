package com.valvatro.dexin.secondui.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts. Times are milliseconds since the epoch, shown in the device's time zone.
 */
public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private static String format(String pattern, long time) {
        // A new formatter on each call, because a SimpleDateFormat keeps working state and must
        // not be shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** Hour of day, "HH" (e.g. "09"). */
    public static String ToH(long time) {
        return format("HH", time);
    }

    /** Year and month as a list header, "yyyy年MM月". */
    public static String ToYM(long time) {
        return format("yyyy年MM月", time);
    }

    /** Year and month as sent to the server, "yyyy-MM". */
    public static String ToYM2(long time) {
        return format("yyyy-MM", time);
    }

    /** "MM-dd HH:mm" */
    public static String ToMD3(long time) {
        return format("MM-dd HH:mm", time);
    }

    /** "yyyy年MM月dd日 HH:mm" */
    public static String ToYMDHM(long time) {
        return format("yyyy年MM月dd日 HH:mm", time);
    }

    /** "MM月dd日 HH:mm" */
    public static String ToYMDHM2(long time) {
        return format("MM月dd日 HH:mm", time);
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public static String ToYMDHMS_bySymbolDivide(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /** "yyyy-MM-dd HH:mm" */
    public static String ToYMDHm_bySymbolDivide(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** "yyyy-MM-dd" */
    public static String ToYMD_bySymbolDivide(long time) {
        return format("yyyy-MM-dd", time);
    }

    /**
     * The text parsed with the pattern, in milliseconds; 0 when it does not match.
     */
    public static long getStringToDate(String text, String pattern) {
        try {
            // The formatter is lenient by default, so "2024-13-01" with "yyyy-MM-dd" rolls over to
            // 2025-01-01. Only the start of the text has to match, and trailing characters are
            // ignored.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            // 0 is also the epoch itself, so a caller cannot tell a failed parse from that
            // instant.
            return 0;
        }
    }

    /**
     * Today 00:00:00.000 in milliseconds.
     */
    public static long getTimesmorning() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * A ban length given in minutes as days, hours and minutes, leaving out the zero parts,
     * e.g. 90 -> "1小时30分钟", 1440 -> "1天"; 0 or less -> "0分钟".
     */
    public static String getBannedDes(int minutes) {
        if (minutes <= 0) {
            return "0分钟";
        }
        // E.g. 1530 minutes: 1530 / 1440 gives 1 day, 1530 % 1440 = 90 gives 1 hour, and 1530 % 60
        // gives 30, so "1天1小时30分钟". 60 gives "1小时".
        int days = minutes / (24 * 60);
        int hours = minutes % (24 * 60) / 60;
        int mins = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (mins > 0) {
            sb.append(mins).append("分钟");
        }
        return sb.toString();
    }

    /**
     * A post or message time as a list shows it: "HH:mm" today, "昨天 HH:mm" yesterday,
     * "MM-dd HH:mm" this year, else "yyyy-MM-dd".
     */
    public static String getSessionTime(long time) {
        long today = getTimesmorning();
        // Any time from today's midnight on, future times included, is shown as a clock time.
        if (time >= today) {
            return format("HH:mm", time);
        }
        if (time >= today - 24 * HOUR) {
            return "昨天 " + format("HH:mm", time);
        }
        // Both calendars use the device time zone, so "this year" means the local calendar year.
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd", time);
    }

    /**
     * How long ago the time was, seen from now: "刚刚" under a minute, "N分钟前" under an hour,
     * "N小时前" earlier today, "昨天" yesterday, else "yyyy-MM-dd".
     */
    public static String translateDate(long time, long now) {
        long diff = now - time;
        // A time after now gives a negative difference and also lands here as "刚刚".
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Integer division rounds down: 119 seconds ago shows "1分钟前".
            return diff / MINUTE + "分钟前";
        }
        // Today's start comes from the given now, not from the clock, so the result depends only
        // on the two arguments and the time zone.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long dayStart = cal.getTimeInMillis();
        // Reached only when at least an hour has passed. At 10:00, a time of 07:30 gives "2小时前".
        // At 00:30, 23:00 the day before gives "昨天" although only 1.5 hours have passed.
        if (time >= dayStart) {
            return diff / HOUR + "小时前";
        }
        if (time >= dayStart - 24 * HOUR) {
            return "昨天";
        }
        return format("yyyy-MM-dd", time);
    }
}
