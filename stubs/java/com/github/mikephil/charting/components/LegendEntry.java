// Stand-in for MPAndroidChart's LegendEntry (not served by any registry).
package com.github.mikephil.charting.components;

public class LegendEntry {

    public int formColor;

    public LegendEntry(int formColor) {
        this.formColor = formColor;
    }
}
