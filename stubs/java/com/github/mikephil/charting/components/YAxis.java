// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here.
// Only the members the app calls (see ComponentBase).
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
}
