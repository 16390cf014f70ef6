// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here.
// Turns a value into the text drawn beside its point.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    /** Used where a line has no formatter of its own. */
    public static final ValueFormatter DEFAULT = new ValueFormatter() {
    };

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
