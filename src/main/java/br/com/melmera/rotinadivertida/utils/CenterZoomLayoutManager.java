/*
 * Linear layout manager that, after each scroll along its orientation, shrinks every attached
 * child according to how far the child's centre lies from the middle, so the centred item stays at
 * full size.
 */
package br.com.melmera.rotinadivertida.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The type Center zoom layout manager.
 */
public class CenterZoomLayoutManager extends LinearLayoutManager {

    /**
     * Instantiates a new Center zoom layout manager.
     *
     * @param context the context
     * @param horizontal the horizontal
     * @param singleton the singleton
     */
    public CenterZoomLayoutManager(Context context, int horizontal, boolean singleton) {
        // The context argument is not used; only the int and the boolean reach the parent
        // constructor.
        super(horizontal, singleton);

    }

    @Override
    public int K0(int dx, RecyclerView.s recycler, RecyclerView.x state) {
        // 0 = horizontal orientation
        if (this.s_2 == 0) {
            // The parent scroll runs first so the scale is computed from the children's new
            // positions, and its return value is passed back unchanged.
            int scrolled = super.K0(dx, recycler, state);
            float midpoint = q / 2f;
            float d0 = 0f;
            float d1 = 0.9f * midpoint;
            float s0 = 1f;
            float s1 = 1f - 0.15f;
            for (int i = 0; i < y(); i++) {
                View child = x(i);
                float childMidpoint = (C(child) + F(child)) / 2f;
                float d = Math.min(d1, Math.abs(midpoint - childMidpoint));
                // Scale falls linearly from 1 at the midpoint to 0.85 at 0.9 of the half extent
                // and stays there beyond it. With q = 1000, a child centred at 725 is 225 away and
                // gets 1 - 0.15 * 225 / 450 = 0.925.
                float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return scrolled;
        } else {
            // For any other orientation no scrolling is done and 0 is reported.
            return 0;
        }
    }

    @Override
    public int M0(int dy, RecyclerView.s recycler, RecyclerView.x state) {
        // 1 = vertical orientation
        if (this.s_2 == 1) {
            if (this.s_2 == 0)
                return 0;

            // Same scaling as the horizontal case, measured along the other axis from half of r.
            int scrolled = A1(dy, recycler, state);
            float midpoint = r / 2f;
            float d0 = 0f;
            float d1 = 0.9f * midpoint;
            float s0 = 1f;
            float s1 = 1f - 0.15f;
            for (int i = 0; i < y(); i++) {
                View child = x(i);
                float childMidpoint = (G(child) + B(child)) / 2f;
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
