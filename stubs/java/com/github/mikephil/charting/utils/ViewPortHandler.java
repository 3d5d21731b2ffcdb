// Stand-in for MPAndroidChart's ViewPortHandler (not served by any registry): the charts here cannot be zoomed.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {

    /** There is no zoom, so the chart always shows at scale 1. */
    public void setMaximumScaleX(float xScale) {
    }

    /** There is no zoom, so the chart always shows at scale 1. */
    public void setMaximumScaleY(float yScale) {
    }
}
