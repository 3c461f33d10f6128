/*
 * Checks that a whole string matches a date pattern by strict parsing. Non-lenient mode rejects
 * out-of-range fields such as month 13, and the parse position must reach the end of the string,
 * so '2020-01-01x' fails 'yyyy-MM-dd'.
 */
package com.drarinor.violation.mini.manage.widget;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * 判断输入的日期字符串是否按照指定格式正确
 */
public class DateValidator {
    /**
     * 判断是否符合指定日期格式
     *
     * @param date    需要判断的日期字符串
     * @param pattern 指定日期格式
     * @return 符合日期格式返回true
     */
    public static boolean isValidDate(String date, String pattern) {
        boolean isValidDate = false;
        if (!isEmpty(date)) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false); //使用严格日期解析格式
            try {
                ParsePosition position = new ParsePosition(0);
                isValidDate = format.parse(date, position) != null && position.getIndex() == date.length();
            } catch (Exception e) {
                isValidDate = false;
            }
        }
        return isValidDate;
    }

    /**
     * Returns true only for null; an empty string still goes on to the parser.
     */
    public static boolean isEmpty(String str) {
        return str == null;
    }

}
