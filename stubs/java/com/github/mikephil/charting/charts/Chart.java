// Stand-in for MPAndroidChart's Chart (not served by any registry): a View that keeps its data and draws it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;

/**
 * The charts draw at once, without animation or gestures other than tapping; their description
 * and legend are not drawn.
 */
public abstract class Chart<D> extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    protected D data;
    /** Room around the chart beside the padding, in dp. */
    protected float extraLeftOffset;
    protected float extraTopOffset;
    protected float extraRightOffset;
    protected float extraBottomOffset;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeftOffset = left;
        extraTopOffset = top;
        extraRightOffset = right;
        extraBottomOffset = bottom;
        invalidate();
    }

    public void setData(D data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** Call after changing the data that the chart holds. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** The chart is drawn complete at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
    }

    /** The area inside the padding and the extra offsets. */
    protected RectF contentArea() {
        return new RectF(getPaddingLeft() + dp(extraLeftOffset), getPaddingTop() + dp(extraTopOffset),
                getWidth() - getPaddingRight() - dp(extraRightOffset),
                getHeight() - getPaddingBottom() - dp(extraBottomOffset));
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    protected Paint textPaint(float sizeDp, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(dp(sizeDp));
        paint.setColor(color);
        return paint;
    }
}
