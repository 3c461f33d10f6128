/*
 * Inclusive integer range from min to max that exposes each value by zero-based index, optionally
 * through a String.format pattern. It also reports how many characters its widest value needs. The
 * no-argument constructor gives 0 to 9.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

/**
 * Simple NumberRange implementation with inclusive integer bounds.
 */
public class IntRange implements NumberRange {

    private static final int DEFAULT_MIN = 0;
    public static final int DEFAULT_MAX = 9;

    private int min;
    private int max;
    private String format;

    public IntRange() {
        this(DEFAULT_MIN, DEFAULT_MAX);
    }

    public IntRange(int min, int max) {
        this(min, max, null);
    }

    public IntRange(int min, int max, String format) {
        this.min = min;
        this.max = max;
        this.format = format;
    }

    @Override
    public String getFormattedValue(int i) {
        // Index i maps to min + i. For min 5 and max 7, index 2 gives "7", while index 3 or -1
        // gives null.
        if (i >= 0 && i < getCount()) {
            int n = min + i;
            return (format != null) ? String.format(format, n) : Integer.toString(n);
        }
        return null;
    }

    @Override
    public int getCount() {
        // Both ends are counted, so 0 to 9 gives 10. If max is below min, the count is zero or
        // negative and every index yields null.
        return max - min + 1;
    }

    @Override
    public int getMaxWidth() {
        // The width is the digit count of the larger magnitude, plus one when min is negative. For
        // -12 to 5 that is 2 + 1 = 3. The format pattern is not considered.
        int absMin = Math.abs(min), absMax = Math.abs(max);
        int width = Integer.toString(Math.max(absMax, absMin)).length();
        if (min < 0) width += 1;
        return width;
    }
}
