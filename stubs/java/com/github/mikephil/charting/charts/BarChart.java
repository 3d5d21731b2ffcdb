// Stand-in for MPAndroidChart's BarChart (not served by any registry): draws the bars, their values and the axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * This chart handles no touch, so a tap never highlights a bar and the chart cannot be dragged or
 * zoomed, unlike MPAndroidChart's BarChart.
 */
public class BarChart extends Chart<BarData> {

    private static final float AXIS_TEXT_SIZE_DP = 10f;
    private static final float BAR_WIDTH = 0.85f;
    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
    };

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /** The chart cannot be zoomed. */
    public void setScaleYEnabled(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With null data the view is left blank, where MPAndroidChart draws its no-data text.
        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            return;
        }
        BarDataSet dataSet = data.getDataSet();
        List<BarEntry> entries = dataSet.getEntries();

        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        // Starting at 0 keeps zero on the axis and ignores any bottom spacing, whereas
        // MPAndroidChart fits an unset minimum to the lowest value less a space-bottom margin.
        float minY = 0f;
        float maxY = 0f;
        for (BarEntry entry : entries) {
            minX = Math.min(minX, entry.getX());
            maxX = Math.max(maxX, entry.getX());
            minY = Math.min(minY, entry.getY());
            maxY = Math.max(maxY, entry.getY());
        }
        float bottomValue = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : minY;
        float topValue = maxY + (maxY - bottomValue) * axisLeft.getSpaceTop() / 100f;
        if (topValue <= bottomValue) {
            topValue = bottomValue + 1f;
        }

        Paint axisText = textPaint(AXIS_TEXT_SIZE_DP, Color.DKGRAY);
        Paint valueText = textPaint(dataSet.getValueTextSize(), dataSet.getValueTextColor());
        valueText.setTextAlign(Paint.Align.CENTER);
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(dp(1));

        // y labels, from bottom to top, without repeating a text
        List<Float> ticks = new ArrayList<>();
        List<String> tickLabels = new ArrayList<>();
        // The step aims at four intervals, while MPAndroidChart's axes default to six labels.
        float step = niceStep((topValue - bottomValue) / 4f);
        String previousLabel = null;
        for (float value = (float) Math.ceil(bottomValue / step) * step; value <= topValue + step / 1000f; value += step) {
            String label = format(axisLeft.getValueFormatter(), value);
            ticks.add(value);
            tickLabels.add(label.equals(previousLabel) ? null : label);
            previousLabel = label;
        }
        float labelWidth = 0f;
        for (String label : tickLabels) {
            if (label != null) {
                labelWidth = Math.max(labelWidth, axisText.measureText(label));
            }
        }

        RectF area = contentArea();
        area.left += axisLeft.isEnabled() ? labelWidth + dp(6) : 0f;
        area.right -= axisRight.isEnabled() ? labelWidth + dp(6) : 0f;
        area.top += valueText.getTextSize() + dp(4);
        area.bottom -= axisText.getTextSize() + dp(6);
        if (area.width() <= 0 || area.height() <= 0) {
            return;
        }
        float range = topValue - bottomValue;

        for (int i = 0; i < ticks.size(); i++) {
            float y = area.bottom - (ticks.get(i) - bottomValue) / range * area.height();
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                linePaint.setColor(Color.LTGRAY);
                canvas.drawLine(area.left, y, area.right, y, linePaint);
            }
            String label = tickLabels.get(i);
            if (label != null) {
                float baseline = y + axisText.getTextSize() / 3f;
                if (axisLeft.isEnabled()) {
                    axisText.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(label, area.left - dp(4), baseline, axisText);
                }
                // Here the right axis reuses the left axis's range, formatter and labels, while in
                // MPAndroidChart it scales and formats with its own settings.
                if (axisRight.isEnabled()) {
                    axisText.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(label, area.right + dp(4), baseline, axisText);
                }
            }
        }

        float slot = area.width() / (maxX - minX + 1f);
        float baseValue = Math.max(bottomValue, 0f);
        float baseY = area.bottom - (baseValue - bottomValue) / range * area.height();
        Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisText.setTextAlign(Paint.Align.CENTER);
        float lastLabelRight = -Float.MAX_VALUE;
        Float lastLabelX = null;
        for (int i = 0; i < entries.size(); i++) {
            BarEntry entry = entries.get(i);
            float centerX = area.left + (entry.getX() - minX + 0.5f) * slot;
            float valueY = area.bottom - (Math.max(entry.getY(), bottomValue) - bottomValue) / range * area.height();
            barPaint.setColor(dataSet.getColor(i));
            canvas.drawRect(centerX - slot * BAR_WIDTH / 2f, Math.min(valueY, baseY),
                    centerX + slot * BAR_WIDTH / 2f, Math.max(valueY, baseY), barPaint);

            String value = format(dataSet.getValueFormatter(), entry.getY());
            float valueBaseline = drawValueAboveBar
                    ? Math.min(valueY, baseY) - dp(3)
                    : Math.min(valueY, baseY) + valueText.getTextSize() + dp(2);
            canvas.drawText(value, centerX, valueBaseline, valueText);

            // x labels under the bars, leaving out those that would overlap or come closer than the granularity
            String label = format(xAxis.getValueFormatter(), entry.getX());
            float halfWidth = axisText.measureText(label) / 2f;
            boolean granular = lastLabelX == null || !xAxis.isGranularityEnabled()
                    || entry.getX() - lastLabelX >= xAxis.getGranularity();
            if (xAxis.isEnabled() && granular && centerX - halfWidth > lastLabelRight + dp(2)) {
                canvas.drawText(label, centerX, area.bottom + axisText.getTextSize() + dp(3), axisText);
                lastLabelRight = centerX + halfWidth;
                lastLabelX = entry.getX();
                if (xAxis.isDrawGridLinesEnabled()) {
                    linePaint.setColor(Color.LTGRAY);
                    canvas.drawLine(centerX, area.top, centerX, area.bottom, linePaint);
                }
            }
        }

        linePaint.setColor(Color.GRAY);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(area.left, area.bottom, area.right, area.bottom, linePaint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(area.left, area.top, area.left, area.bottom, linePaint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(area.right, area.top, area.right, area.bottom, linePaint);
        }
    }

    private static String format(ValueFormatter formatter, float value) {
        return (formatter != null ? formatter : DEFAULT_FORMATTER).getFormattedValue(value);
    }

    /** A step of 1, 2 or 5 times a power of ten, at least raw. */
    private static float niceStep(float raw) {
        if (raw <= 0f) {
            return 1f;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double fraction = raw / magnitude;
        double nice = fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }
}
