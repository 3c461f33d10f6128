package com.drarinor.violation.mini.manage.util;

import android.text.TextUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String DATE_FORMAT = "yyyy-MM-dd";
    public static String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String SLASH_DATE_FORMAT = "yyyy/MM/dd";
    public static String CHINESE_MONTH_DAY_TIME_FORMAT = "MM月dd日  HH:mm";
    public static String SLASH_DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm";

    public static long daysToMillis(int days) {
        // The 24L makes the whole product long arithmetic, so large day counts do not overflow
        // int. For example, 3 days gives 259,200,000.
        return 24L * 60 * 60 * 1000 * days;
    }


    /**
     * @param calendar the Calendar object
     * @return the string according to the format.
     */
    public static String formatCalendar(Calendar calendar, String format) {
        // A null calendar means the current time.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // A null or empty format falls back to a full year-to-seconds pattern.
        if (format == null || format.equals("")) {
            format = "yyyy年MM月dd日 HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(calendar.getTime());
    }

    /**
     * @param timestamp the Timestamp object
     * @return the Calendar object
     */
    public static Calendar toCalendar(Timestamp timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(timestamp);
        return calendar;
    }

    /**
     * Returns 0 for an empty pattern or value and also when parsing fails, so a 0 result cannot be
     * told apart from the epoch. Both strings are trimmed before parsing.
     */
    public static long parseToMillis(String pattern, String value) {
        if (TextUtils.isEmpty(pattern) || TextUtils.isEmpty(value)) {
            return 0;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern.trim());
        long date = 0;
        try {
            date = toTimestamp(sdf.parse(value.trim())).getTime();
        } catch (ParseException e) {
            LogUtil.debug("", e);
        }
        return date;
    }

    public static Timestamp toTimestamp(Date date) {
        return new Timestamp(date.getTime());
    }

    /**
     * @param input   date string such as "2016-01-01"
     * @param pattern such as "yyyy-MM-dd"
     * @return the java.util.Date object
     */
    public static Date parseDate(String input, String pattern) {
        // Returns null when input does not match pattern; the exception is only logged.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = sdf.parse(input);
        } catch (ParseException e) {
            LogUtil.debug("", e);
        }
        return date;
    }

    /**
     * @param input   date string such as "2016-01-01"
     * @param pattern such as "yyyy-MM-dd"
     * @return the java.sql.Timestamp object
     */
    public static Timestamp parseTimestamp(String input, String pattern) {
        // Requires input that parses. If parseDate returns null, toTimestamp throws.
        return toTimestamp(parseDate(input, pattern));
    }

    /**
     * @param date    the java.util.date object
     * @param pattern such as "yyyy-MM-dd"
     * @return the string formated by parameter date
     */
    public static String formatDate(Date date, String pattern) {
        // A null date gives an empty string instead of throwing.
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            return sdf.format(date);
        } else {
            return "";
        }
    }

    /**
     * tickTime is read as "yyyy-MM-dd HH:mm:ss". An empty or unparsable value makes parseToMillis
     * return 0, which formats as the epoch in the default time zone. The current-time fallback
     * runs only if an exception escapes.
     */
    public static String formatToSlashDateTime(String tickTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String formatted;
        try {
            long time = DateUtils.parseToMillis("yyyy-MM-dd HH:mm:ss", tickTime);
            formatted = sdf.format(new Date(time));
        } catch (Exception e) {
            formatted = sdf.format(new Date());
            LogUtil.debug("", e);
        }
        return formatted;
    }

    /**
     * Same input rules as formatToSlashDateTime, but the output pattern is supplied by the caller.
     */
    public static String formatToPattern(String tickTime, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String formatted;
        try {
            long time = DateUtils.parseToMillis("yyyy-MM-dd HH:mm:ss", tickTime);
            formatted = sdf.format(new Date(time));
        } catch (Exception e) {
            formatted = sdf.format(new Date());
            LogUtil.debug("", e);
        }
        return formatted;
    }

    /**
     * Same input rules as formatToSlashDateTime; the output keeps only the date part.
     */
    public static String formatToDate(String tickTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String formatted;
        try {
            long time = DateUtils.parseToMillis("yyyy-MM-dd HH:mm:ss", tickTime);
            formatted = sdf.format(new Date(time));
        } catch (Exception e) {
            formatted = sdf.format(new Date());
            LogUtil.debug("", e);
        }
        return formatted;
    }

    /**
     * get the days between two date
     * <p/>
     * the error returns -1;
     *
     * @param beforeDate
     * @param afterDate
     * @return days between two date
     */
    public static int daysBetween(Date beforeDate, Date afterDate) {
        // Null input returns -1. A real result can also be -1, so callers cannot rely on -1 alone
        // as an error.
        if (beforeDate == null || afterDate == null) {
            return -1;
        }
        long d1 = beforeDate.getTime();
        long d2 = afterDate.getTime();
        // This is before minus after, so the result is positive when beforeDate is the later one.
        // Integer division truncates toward zero: a gap of 36 hours gives 1, and -36 hours gives
        // -1.
        return (int) ((d1 - d2) / (1000 * 60 * 60 * 24));
    }

    /**
     * add days to javautil.Date
     *
     * @param date
     * @param days
     * @return javautil.Date after changed
     */
    public static Date addDays(Date date, int days) {
        // A null date counts from now.
        Calendar now = Calendar.getInstance();
        if (date != null) {
            now.setTime(date);
        }
        now.add(Calendar.DAY_OF_YEAR, days);
        return now.getTime();
    }

    /**
     * Weekday short.
     *
     * @param date the date
     * @return the string
     */
    public static String weekdayShort(Date date) {
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes the array
        // starting at Sunday.
        int i = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (i < 0) {
            i = 0;
        }
        return weeks[i];
    }

    public static String weekdayLong(Date date) {
        String[] weeks = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int week = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (week < 0) {
            week = 0;
        }
        return weeks[week];
    }

    /**
     * Day of month.
     *
     * @param date the date
     * @return the string
     */
    public static String dayOfMonth(Date date) {
        // Characters 8 to 10 of "yyyy-MM-dd" are the day. Parsing drops the leading zero, so "05"
        // becomes "5".
        final int dayIntOfMonth = AppUtils.CastUtils.parseIntOrDefault(formatDate(date, DATE_FORMAT).substring(8, 10), 0);
        return dayIntOfMonth + "";
    }

    /**
     * get the currentHour int currentTime.
     *
     * @return the Hour of the currentTime
     */
    public static int currentHour() {
        // HH is the 24-hour field, so the result is 0 to 23.
        return Integer.parseInt(new SimpleDateFormat("HH").format(new Date()));
    }

    /**
     * Today formatted.
     *
     * @return the string
     */
    public static String todayFormatted() {
        // Round-tripping through DATE_FORMAT strips the time of day. Only the weekday name of
        // today is returned.
        Date date = parseDate(formatDate(addDays(new Date(), 0), DATE_FORMAT),
                DATE_FORMAT);
        return weekdayLong(date);
    }

    public static String currentMonthDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        return sdf.format(new Date());
    }

}
