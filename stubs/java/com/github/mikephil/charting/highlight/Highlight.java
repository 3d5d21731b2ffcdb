// Stand-in for MPAndroidChart's Highlight (not served by any registry).
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float x;

    /**
     * @param x the x of the entry; for a pie, the entry's index
     * @param dataSetIndex the charts here hold one data set
     * @param stackIndex the bars here are not stacked
     */
    public Highlight(float x, int dataSetIndex, int stackIndex) {
        this.x = x;
    }

    public float getX() {
        return x;
    }
}
