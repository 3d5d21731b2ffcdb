package br.com.melmera.rotinadivertida.utils.behavior;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The type View scroll with recycler view behavior.
 */
public class ViewScrollWithRecyclerViewBehavior  extends CoordinatorLayout.c_2<View> {

    /**
     * The Off screen.
     */
    public boolean offScreen = true;
    /**
     * The At bottom.
     */
    public boolean atBottom = true;
    /**
     * The Last y.
     */
    public float lastY;
    /**
     * The Display metrics.
     */
    public DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();


    /**
     * Instantiates a new View scroll with recycler view behavior.
     *
     * @param context the context
     * @param attrs the attrs
     */
//required constructor
    public ViewScrollWithRecyclerViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void slideDown(View child, float v) {
        child.setY(child.getY() + v);                  //Move child down
        atBottom = false;
        // offScreen is computed before the snap, so a view snapped to exactly heightPixels counts
        // as not off screen.
        offScreen = child.getY() > displayMetrics.heightPixels;
        if (!offScreen) {
            child.setY(displayMetrics.heightPixels);         //Makes sure view is totally off screen
        }
    }

    public final void slideUp(View child, float v) {
        // For example, with a 1920 px display and a 100 px view the resting Y is 1820. Y 1800 plus
        // 50 clamps to 1820 and sets atBottom.
        if (child.getY() + v >= displayMetrics.heightPixels - child.getHeight()) { //stops with the view fully shown at the bottom
            child.setY(displayMetrics.heightPixels - child.getHeight());
        } else {
            child.setY(child.getY() + v);
        }
        atBottom = child.getY() == displayMetrics.heightPixels - child.getHeight();
        offScreen = child.getY() > displayMetrics.heightPixels;
    }

    @Override
    public boolean d(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean g(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            // A positive difference means the app bar moved up since the last call. The previous
            // absolute Y, lastY (initially 0), is passed as the offset.
            if (lastY - dependency.getY() > 0 && offScreen)
                slideDown(child, lastY);
            else if (!atBottom)
                slideUp(child, lastY);
            lastY = dependency.getY();
        }
        // Always reports that the child changed.
        return true;
    };

    @Override
    public void r(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Positive consumed scroll slides the view down while offScreen. Otherwise it moves by
        // dyConsumed until it rests at the bottom.
        if(dyConsumed > 0 && offScreen)
            slideDown(child, dyConsumed);
        else if(!atBottom)
            slideUp(child, dyConsumed);
    }

    @Override
    public boolean y(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes, int type) {
        // Every nested scroll is accepted regardless of axis.
        return true;
    }
}
