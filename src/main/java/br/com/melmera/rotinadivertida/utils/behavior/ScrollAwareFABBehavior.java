/*
 * Scrolling-view behavior that also treats floating action buttons as dependencies. On vertical
 * nested scrolls it calls i on each such button when content moves one way and o when it moves the
 * other.
 */
package br.com.melmera.rotinadivertida.utils.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

/**
 * The type Scroll aware fab behavior.
 */
public class ScrollAwareFABBehavior extends AppBarLayout.ScrollingViewBehavior {

    /**
     * Instantiates a new Scroll aware fab behavior.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean d(CoordinatorLayout parent, View child, View dependency) {
        // App bars and floating action buttons both count as dependencies; any other view does
        // not.
        return dependency instanceof AppBarLayout || dependency instanceof FloatingActionButton;
    }

    @Override
    public void r(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Positive dyConsumed leads to i, negative leads to o, and zero leaves the buttons as they
        // are.
        if (dyConsumed > 0) {
            List<View> dependencies = coordinatorLayout.e(child);

            for (View view : dependencies) {
                if (view instanceof FloatingActionButton) {
                    ((FloatingActionButton) view).i(null, true);
                }
            }
        } else if (dyConsumed < 0) {
            List<View> dependencies = coordinatorLayout.e(child);

            for (View view : dependencies) {
                if (view instanceof FloatingActionButton) {
                    ((FloatingActionButton) view).o(null, true);
                }
            }
        }
    }

    @Override
    public boolean y(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes, int type) {
        // Only an exact vertical axis value is accepted; a scroll that reports both axes together
        // returns false.
        if (axes == View.SCROLL_AXIS_VERTICAL)
            return true;
        else
            return false;
    }
}
