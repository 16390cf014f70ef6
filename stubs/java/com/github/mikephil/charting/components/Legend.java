// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here.
// The legend: shown or not, and the custom entries it was given.
package com.github.mikephil.charting.components;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Legend extends ComponentBase {
    private LegendEntry[] custom = new LegendEntry[0];

    public void setCustom(LegendEntry[] entries) {
        this.custom = entries;
    }

    public List<LegendEntry> getCustomEntries() {
        return Collections.unmodifiableList(Arrays.asList(custom));
    }
}
