// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here.
// One custom legend line.
package com.github.mikephil.charting.components;

public class LegendEntry {
    public String label;

    public LegendEntry() {
    }
}
