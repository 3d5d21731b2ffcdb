// Stand-in for MPAndroidChart's PieEntry (not served by any registry).
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private final String label;

    /** The value is the entry's y. */
    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
