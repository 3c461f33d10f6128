package com.drarinor.violation.mini.manage.util;

import java.util.Date;

/**
 * The date calls of the coupon and violation adapters; DateUtils does the work.
 */
public class DateUtil extends DateUtils {

    /** The form of the dates the server sends. */
    public static final String DEFAULT_PATTERN = DATE_TIME_FORMAT;

    /** A date shown without its time. */
    public static final String DISPLAY_PATTERN = DATE_FORMAT;

    public static Date parse(String input, String pattern) {
        return parseDate(input, pattern);
    }

    public static String format(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    /** A server time shown as "yyyy/MM/dd HH:mm". */
    public static String formatTime(String time) {
        return formatToSlashDateTime(time);
    }
}
