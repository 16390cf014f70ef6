// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here.
// What a line of the chart offers to read.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public interface ILineDataSet {
    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    Entry getEntryForXValue(float xValue, float closestToY);

    int getColor();

    int getValueTextColor();

    float getValueTextSize();

    float getLineWidth();

    ValueFormatter getValueFormatter();
}
