// Stand-in for MPAndroidChart's PieChart (not served by any registry): draws the slices with their values; a tap selects a slice.
package com.github.mikephil.charting.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Taps only select slices, and dragging does not turn the pie, unlike MPAndroidChart's PieChart,
 * which rotates with a drag while rotation is enabled.
 */
public class PieChart extends Chart<PieData> {

    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
    };

    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadiusPercent = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadiusPercent = 55f;
    private float rotationAngle = 270f;
    private boolean highlightPerTap = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private boolean drawEntryLabels = true;
    private boolean usePercentValues;
    private Highlight highlighted;
    private OnChartValueSelectedListener selectionListener;
    private float centerX;
    private float centerY;
    private float radius;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The chart cannot be spun. */
    public void setDragDecelerationFrictionCoef(float coefficient) {
    }

    /** The chart cannot be spun. */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
        invalidate();
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
        invalidate();
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        this.holeRadiusPercent = percent;
        invalidate();
    }

    public void setTransparentCircleColor(int color) {
        this.transparentCircleColor = color;
        invalidate();
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
        invalidate();
    }

    /** In percent of the pie's radius; the ring shows between the hole and this radius. */
    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadiusPercent = percent;
        invalidate();
    }

    /** Where the first slice starts, in degrees clockwise from the right. */
    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
        invalidate();
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTap = enabled;
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
        invalidate();
    }

    /** In dp. */
    public void setEntryLabelTextSize(float size) {
        this.entryLabelTextSize = size;
        invalidate();
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
        invalidate();
    }

    /** Shows each slice's share of the total, in percent, instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
        invalidate();
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setExtraTopOffset(float offset) {
        extraTopOffset = offset;
        invalidate();
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    /** Selects the slice of the first highlight, or none for null, without telling the listener. */
    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights == null || highlights.length == 0 ? null : highlights[0];
        invalidate();
    }

    /**
     * Selects the slice whose index is the highlight's x, or none for null or an index without a
     * slice; with callListener the listener hears of it.
     */
    public void highlightValue(Highlight highlight, boolean callListener) {
        PieEntry entry = highlight == null ? null : entryAt((int) highlight.getX());
        if (entry == null || !data.getDataSet().isHighlightEnabled()) {
            highlighted = null;
            if (callListener && selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            highlighted = highlight;
            if (callListener && selectionListener != null) {
                selectionListener.onValueSelected(entry, highlight);
            }
        }
        invalidate();
    }

    /**
     * Also fills the legend: one entry per slice, with its color, then one for the data set's
     * label.
     */
    @Override
    public void notifyDataSetChanged() {
        List<LegendEntry> legendEntries = new ArrayList<>();
        if (data != null) {
            PieDataSet dataSet = data.getDataSet();
            for (int i = 0; i < dataSet.getEntries().size(); i++) {
                // These legend entries carry only a colour, while MPAndroidChart's legend also
                // gives each entry its slice's label as text, and the last one the data set's
                // label.
                legendEntries.add(new LegendEntry(dataSet.getColor(i)));
            }
            if (dataSet.getLabel() != null) {
                legendEntries.add(new LegendEntry(Color.TRANSPARENT));
            }
        }
        getLegend().setEntries(legendEntries);
        super.notifyDataSetChanged();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTap || data == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int index = sliceAt(event.getX(), event.getY());
            if (index < 0 || (highlighted != null && (int) highlighted.getX() == index)) {
                highlightValue(null, true);
            } else {
                highlightValue(new Highlight(index, 0, 0), true);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data the view is left blank, where MPAndroidChart draws its no-data text.
        if (data == null) {
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        List<PieEntry> entries = dataSet.getEntries();
        float total = total(entries);
        if (entries.isEmpty() || total <= 0f) {
            return;
        }

        Paint valueText = textPaint(dataSet.getValueTextSize(), dataSet.getValueTextColor());
        Paint labelText = textPaint(entryLabelTextSize, entryLabelColor);
        labelText.setTextAlign(Paint.Align.CENTER);
        boolean valuesOutside = dataSet.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float lineLength = dp(12);

        String[] values = new String[entries.size()];
        float widestValue = 0f;
        for (int i = 0; i < entries.size(); i++) {
            float value = usePercentValues ? entries.get(i).getY() / total * 100f : entries.get(i).getY();
            ValueFormatter formatter = dataSet.getValueFormatter();
            values[i] = (formatter != null ? formatter : DEFAULT_FORMATTER).getFormattedValue(value);
            widestValue = Math.max(widestValue, valueText.measureText(values[i]));
        }

        RectF area = contentArea();
        float shift = dp(dataSet.getSelectionShift());
        float roomX = valuesOutside ? widestValue + lineLength * 2 : 0f;
        float roomY = valuesOutside ? valueText.getTextSize() + lineLength * 2 : 0f;
        radius = Math.min(area.width() - 2 * roomX, area.height() - 2 * roomY) / 2f - shift;
        if (radius <= 0f) {
            return;
        }
        centerX = area.centerX();
        centerY = area.centerY();

        Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int highlightedIndex = highlighted == null ? -1 : (int) highlighted.getX();
        float gapDegrees = (float) Math.toDegrees(dp(dataSet.getSliceSpace()) / radius);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getY() / total * 360f;
            float sliceRadius = i == highlightedIndex ? radius + shift : radius;
            float gap = entries.size() > 1 && sweep > gapDegrees * 2 ? gapDegrees : 0f;
            slicePaint.setColor(dataSet.getColor(i));
            canvas.drawArc(new RectF(centerX - sliceRadius, centerY - sliceRadius, centerX + sliceRadius, centerY + sliceRadius),
                    angle + gap / 2f, sweep - gap, true, slicePaint);
            angle += sweep;
        }

        float holeRadius = radius * holeRadiusPercent / 100f;
        if (drawHole) {
            Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            float ringRadius = radius * transparentCircleRadiusPercent / 100f;
            if (ringRadius > holeRadius) {
                circlePaint.setColor(transparentCircleColor);
                circlePaint.setAlpha(transparentCircleAlpha);
                canvas.drawCircle(centerX, centerY, ringRadius, circlePaint);
            }
            circlePaint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, holeRadius, circlePaint);
        }

        // the values, and the entry labels inside the slices
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(dp(1));
        float innerRadius = drawHole ? (radius + holeRadius) / 2f : radius * 0.65f;
        angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getY() / total * 360f;
            double middle = Math.toRadians(angle + sweep / 2f);
            float cos = (float) Math.cos(middle);
            float sin = (float) Math.sin(middle);
            float sliceRadius = i == highlightedIndex ? radius + shift : radius;
            if (sweep > 0f) {
                if (valuesOutside) {
                    float startX = centerX + cos * sliceRadius;
                    float startY = centerY + sin * sliceRadius;
                    float endX = centerX + cos * (sliceRadius + lineLength);
                    float endY = centerY + sin * (sliceRadius + lineLength);
                    float textX = endX + (cos >= 0 ? lineLength : -lineLength);
                    // Here the line takes the slice colour and fixed 12 dp parts, while
                    // MPAndroidChart draws it in the data set's value line colour, black by
                    // default, with part lengths set on the data set.
                    linePaint.setColor(dataSet.getColor(i));
                    canvas.drawLine(startX, startY, endX, endY, linePaint);
                    canvas.drawLine(endX, endY, textX, endY, linePaint);
                    valueText.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(values[i], textX + (cos >= 0 ? dp(2) : -dp(2)),
                            endY + valueText.getTextSize() / 3f, valueText);
                } else {
                    valueText.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(values[i], centerX + cos * innerRadius, centerY + sin * innerRadius, valueText);
                }
                String label = entries.get(i).getLabel();
                if (drawEntryLabels && label != null) {
                    float labelOffset = valuesOutside ? labelText.getTextSize() / 3f : labelText.getTextSize() * 1.2f;
                    canvas.drawText(label, centerX + cos * innerRadius, centerY + sin * innerRadius + labelOffset, labelText);
                }
            }
            angle += sweep;
        }
    }

    private PieEntry entryAt(int index) {
        if (data == null || index < 0 || index >= data.getDataSet().getEntries().size()) {
            return null;
        }
        return data.getDataSet().getEntries().get(index);
    }

    /** @return the index of the slice under the point, or -1 */
    private int sliceAt(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        if (radius <= 0f || Math.sqrt(dx * dx + dy * dy) > radius) {
            return -1;
        }
        List<PieEntry> entries = data.getDataSet().getEntries();
        float total = total(entries);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
        angle = ((angle % 360f) + 360f) % 360f;
        float end = 0f;
        for (int i = 0; i < entries.size(); i++) {
            end += entries.get(i).getY() / total * 360f;
            if (angle < end) {
                return i;
            }
        }
        return -1;
    }

    private static float total(List<PieEntry> entries) {
        float total = 0f;
        for (PieEntry entry : entries) {
            total += entry.getY();
        }
        return total;
    }
}
