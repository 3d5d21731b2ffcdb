/*
 * Lays out a list like LinearLayoutManager, but scales each attached child by its distance from
 * the list center while scrolling, so the centered item is largest. Both scroll methods let the
 * superclass move the views first and then rescale every attached child. Scaling happens only in
 * these scroll callbacks, so children keep scale 1 until the first scroll.
 */
package br.com.melmera.rotinadivertida.helpers.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager Class for Center Zoom Effect
 */
public class CenterZoomLayoutManager extends LinearLayoutManager {
    /**
     * Distance from center where the effect should start
     */
    private final float mShrinkDistance = 0.9f;

    /**
     * Decrease of scale factor
     */
    private final float mShrinkAmount = 0.15f;

    public CenterZoomLayoutManager(Context context) {
        super(context);
    }

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == VERTICAL) {
            int scrolled = super.scrollVerticallyBy(dy, recycler, state);
            // Scale falls linearly from 1 at the center to 0.85 at 90% of the half-height; e.g.
            // height 1000 gives midpoint 500 and d1 450, so a child centered at 725 has d 225 and
            // scale 1 - 0.15 * 0.5 = 0.925.
            float midpoint = getHeight() / 2f;
            float d0 = 0f;
            float d1 = mShrinkDistance * midpoint;
            float s0 = 1f;
            float s1 = 1f - mShrinkAmount;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMidpoint =
                        (getDecoratedBottom(child) + getDecoratedTop(child)) / 2f;
                // Clamping d to d1 keeps children far from the center at 0.85 instead of shrinking
                // further.
                float d = Math.min(d1, Math.abs(midpoint - childMidpoint));
                float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return scrolled;
        } else {
            // Returning 0 reports no scroll along the axis this manager does not lay out.
            return 0;
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == HORIZONTAL) {
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            // Same mapping as the vertical case, using the width and the left and right edges.
            float midpoint = getWidth() / 2f;
            float d0 = 0f;
            float d1 = mShrinkDistance * midpoint;
            float s0 = 1f;
            float s1 = 1f - mShrinkAmount;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMidpoint =
                        (getDecoratedRight(child) + getDecoratedLeft(child)) / 2f;
                float d = Math.min(d1, Math.abs(midpoint - childMidpoint));
                float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return scrolled;
        } else {
            return 0;
        }
    }
}
