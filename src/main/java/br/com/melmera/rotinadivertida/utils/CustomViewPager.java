package br.com.melmera.rotinadivertida.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The type Custom view pager.
 */
public class CustomViewPager extends ViewPager {
    /**
     * Starts false, so swipes are ignored until setPagingEnabled(true) is called.
     */
    public boolean pagingEnabled;

    /**
     * Instantiates a new Custom view pager.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        // Not intercepting leaves touch events to the child views instead of the pager.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(event);
        }

        // The event is not consumed, so drags never move between pages while paging is disabled.
        return false;
    }

    /**
     * Sets paging enabled.
     *
     * @param enabled the enabled
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
