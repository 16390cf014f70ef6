// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here.
// The lines a chart shows.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<ILineDataSet>() : dataSets;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }
}
