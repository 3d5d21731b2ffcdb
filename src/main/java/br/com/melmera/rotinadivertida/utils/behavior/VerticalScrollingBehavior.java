/*
 * Base behavior that reads vertical nested scroll and fling events and works out a scroll
 * direction from them. Pre-scroll deltas build dragOffset and fling velocity sets scrollDirection,
 * and both paths pass the direction to slideOnScroll through a cast to BottomNavigationBehavior,
 * so any other subclass would throw a ClassCastException there. Unconsumed deltas are tracked
 * separately in scrollOffset and childScrollDirection.
 */
package br.com.melmera.rotinadivertida.utils.behavior;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import b.j.n.v;

/**
 * The type Vertical scrolling behavior.
 *
 * @param <V> Generic Type
 */
public abstract class VerticalScrollingBehavior<V extends View> extends CoordinatorLayout.c_2<V> {

    /**
     * Direction for positive scroll deltas and fling velocities.
     */
    static final int SCROLL_DIRECTION_UP = 1;
    /**
     * Direction for negative scroll deltas and fling velocities.
     */
    static final int SCROLL_DIRECTION_DOWN = -1;

    /**
     * The Scroll offset.
     */
    public int scrollOffset = 0;
    /**
     * The Drag offset.
     */
    public int dragOffset = 0;
    /**
     * The Child scroll direction.
     */
    public int childScrollDirection = 0;
    /**
     * The Scroll direction.
     */
    public int scrollDirection = 0;

    /**
     * Instantiates a new Vertical scrolling behavior.
     */
    public VerticalScrollingBehavior() {
    }

    /**
     * Instantiates a new Vertical scrolling behavior.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public VerticalScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean x(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        // Any axes value with the vertical bit set is accepted, including one that also carries
        // the horizontal bit.
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void t(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
    }

    @Override
    public void z(CoordinatorLayout coordinatorLayout, V child, View target) {
    }

    @Override
    public void o(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {

        // The direction changes only when dy reverses the sign of the running offset, which then
        // restarts from zero. From rest, dy = 20 leaves dragOffset at 20 and scrollDirection at 0,
        // which matches neither constant, so nothing slides until a later negative dy switches it
        // to SCROLL_DIRECTION_DOWN.
        if (dy > 0 && dragOffset < 0) {
            dragOffset = 0;
            scrollDirection = SCROLL_DIRECTION_UP;
        } else if (dy < 0 && dragOffset > 0) {
            dragOffset = 0;
            scrollDirection = SCROLL_DIRECTION_DOWN;
        }
        dragOffset += dy;

        ((BottomNavigationBehavior) this).slideOnScroll(child, scrollDirection);
    }

    @Override
    public void q(CoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

        // Same reversal rule as for dragOffset, applied to the deltas the target did not consume.
        if (dyUnconsumed > 0 && scrollOffset < 0) {
            scrollOffset = 0;
            childScrollDirection = SCROLL_DIRECTION_UP;
        } else if (dyUnconsumed < 0 && scrollOffset > 0) {
            scrollOffset = 0;
            childScrollDirection = SCROLL_DIRECTION_DOWN;
        }

        scrollOffset += dyUnconsumed;
    }

    @Override
    public boolean n(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean m(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY, boolean consumed) {

        // A zero velocity counts as SCROLL_DIRECTION_DOWN, and returning true reports the fling as
        // handled here.
        scrollDirection = velocityY > 0 ? SCROLL_DIRECTION_UP : SCROLL_DIRECTION_DOWN;
        ((BottomNavigationBehavior) this).slideOnScroll(child, scrollDirection);
        return true;
    }

    @Override
    public Parcelable w(CoordinatorLayout parent, V child) {
        // None of the offset or direction fields are written into the saved state.
        return View.BaseSavedState.EMPTY_STATE;
    }

    @Override
    public v e(CoordinatorLayout coordinatorLayout, V child, v insets) {
        // Insets are returned unchanged.
        return insets;
    }

}
