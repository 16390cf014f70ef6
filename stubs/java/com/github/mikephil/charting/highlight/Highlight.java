// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here.
// Which point was selected: its x and y.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final float y;

    public Highlight(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
