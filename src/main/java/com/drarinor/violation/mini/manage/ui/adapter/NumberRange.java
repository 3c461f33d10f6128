package com.drarinor.violation.mini.manage.ui.adapter;

/**
 * A range of numbers that can be shown as formatted items.
 */
public interface NumberRange {
    /**
     * Return the formatted value of an item in the range.
     *
     * @return The formatted value, or null if the value at the index is
     *         invalid
     */
    String getFormattedValue(int i);

    /**
     * Return the number of items in the range.
     */
    int getCount();

    /**
     * Return the maximum width in characters of any item in this range,
     * counting the negative sign when the range starts below zero.
     */
    int getMaxWidth();
}
