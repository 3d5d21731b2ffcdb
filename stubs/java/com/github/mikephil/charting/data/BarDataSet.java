// Stand-in for MPAndroidChart's BarDataSet (not served by any registry).
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }
}
