package io.omk.manager.datepicker;

import android.content.Context;

/**
 * The items of a wheel: the whole numbers from minValue to maxValue, item 0 showing minValue, each
 * written with a format such as "%02d" and followed by the text type (a suffix such as ":").
 * The context is taken as callers pass it; plain text needs nothing from it.
 */
public class NumericWheelAdapter {
    final int minValue;
    final int maxValue;
    final String format;
    String textType = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /**
     * Text shown after each number.
     */
    public void setTextType(String textType) {
        this.textType = textType;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public String getItemText(int index) {
        int value = minValue + index;
        return (format != null ? String.format(format, value) : Integer.toString(value)) + textType;
    }
}
