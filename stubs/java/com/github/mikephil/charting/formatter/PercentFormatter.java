// Stand-in for MPAndroidChart's PercentFormatter (not served by any registry).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.util.Locale;

public class PercentFormatter extends ValueFormatter {

    private final PieChart pieChart;

    public PercentFormatter(PieChart pieChart) {
        this.pieChart = pieChart;
    }

    /** One decimal, with " %" when the chart shows percentages. */
    @Override
    public String getFormattedValue(float value) {
        String number = String.format(Locale.getDefault(), "%.1f", value);
        return pieChart != null && pieChart.isUsePercentValuesEnabled() ? number + " %" : number;
    }
}
