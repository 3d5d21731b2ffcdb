// Stand-in for MPAndroidChart's YAxis (not served by any registry).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private Float axisMinimum;
    private float spaceTop = 10f;

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    /** @return the minimum set, or null to start at the data (or at 0) */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    /** Room above the highest value, in percent of the axis range. */
    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }
}
