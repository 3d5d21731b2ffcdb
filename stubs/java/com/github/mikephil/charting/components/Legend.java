// Stand-in for MPAndroidChart's Legend (not served by any registry): the entries are computed from the data; the charts do not draw them.
package com.github.mikephil.charting.components;

import java.util.List;

public class Legend extends ComponentBase {

    private LegendEntry[] entries = new LegendEntry[0];

    /** The legend is not drawn, so there is nothing to wrap. */
    public void setWordWrapEnabled(boolean enabled) {
    }

    public LegendEntry[] getEntries() {
        return entries;
    }

    public void setEntries(List<LegendEntry> entries) {
        this.entries = entries.toArray(new LegendEntry[0]);
    }
}
