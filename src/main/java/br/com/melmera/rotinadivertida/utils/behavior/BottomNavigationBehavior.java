/*
 * CoordinatorLayout behavior for a bottom view that slides it away and back as content scrolls and
 * reacts to Snackbars. The parent VerticalScrollingBehavior turns nested scrolls and flings into a
 * direction and calls slideOnScroll. The Snackbar callbacks go through onSnackbarChanged, which
 * also sets snackbarEnabled and so gates that sliding. Both paths move the view through
 * animateTranslation, which keeps a single animator, and they share the hidden, initialized and
 * snackbarHeight fields.
 */
package br.com.melmera.rotinadivertida.utils.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import b.j.n.m;
import b.j.n.r;

import com.google.android.material.snackbar.Snackbar;

/**
 * The type Bottom navigation behavior.
 *
 * @param <V> Generic Type
 */
public final class BottomNavigationBehavior<V extends View> extends VerticalScrollingBehavior<V> {

    /**
     * The constant interpolator.
     */
    public static final Interpolator interpolator = new b.o.a.a.c_2();

    /**
     * The interface Padding callback.
     */
    public interface PaddingCallback {
        /**
         * Update padding.
         *
         * @param coordinatorLayout the coordinator layout
         * @param child the child
         * @param dependency the dependency
         */
        void updatePadding(CoordinatorLayout coordinatorLayout, View child, View dependency);
    }

    /**
     * Padding changes with Snackbar layouts.
     */
    public class SnackbarPaddingCallback implements PaddingCallback {

        @Override
        public void updatePadding(CoordinatorLayout coordinatorLayout, View child, View dependency) {
            if (child instanceof Snackbar.SnackbarLayout) {
                // The first height seen is cached, with -1 marking that none has been read yet,
                // and later Snackbars reuse it.
                if (snackbarHeight == -1) {
                    snackbarHeight = child.getHeight();
                }
                // With a Snackbar 48 pixels high and a bottom view measuring 56, the Snackbar's
                // bottom padding becomes 104.
                int paddingBottom = snackbarHeight + dependency.getMeasuredHeight();
                child.setPadding(child.getPaddingLeft(), child.getPaddingTop(),
                        child.getPaddingRight(), paddingBottom);
            }
        }
    }

    /**
     * Index order matters: the constructor reads position 0 as the content id and position 1 as
     * the padding size.
     */
    public int[] attrs = {android.R.attr.id, android.R.attr.elevation};
    public int contentId;
    public int extraPadding = 8;
    public ViewGroup contentView;
    public final PaddingCallback paddingCallback = new SnackbarPaddingCallback();
    public boolean hidden = false;
    public int snackbarHeight = -1;
    /**
     * While false, slideOnScroll ignores every scroll direction; only onSnackbarChanged changes
     * it.
     */
    public boolean snackbarEnabled = true;
    public boolean initialized = false;
    public r animator;

    /**
     * Instantiates a new Bottom navigation behavior.
     */
    public BottomNavigationBehavior() {
        super();
    }

    /**
     * Instantiates a new Bottom navigation behavior.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, this.attrs);
        contentId = a.getResourceId(0, View.NO_ID);
        // The default of 8 is treated as dp and turned into pixels, then replaced by the elevation
        // attribute when the layout sets one.
        extraPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                extraPadding, context.getResources().getDisplayMetrics());
        extraPadding = a.getDimensionPixelSize(1, extraPadding);
        a.recycle();
    }

    @Override
    public boolean k(CoordinatorLayout parent, V child, int layoutDirection) {
        // The lookup repeats until a view is found, is skipped when no id was given, and the
        // method returns false every time.
        if (contentView == null && contentId != View.NO_ID) {
            contentView = (contentId == 0) ? null : (ViewGroup) child.findViewById(contentId);
            if (contentView != null) {
                m.i0(contentView, extraPadding);
            }
        }
        return false;
    }

    @Override
    public boolean d(final CoordinatorLayout parent, final V child, final View dependency) {
        // The dependency goes into the callback's child slot and this behavior's view into its
        // dependency slot, so the padding is applied to the Snackbar. Only Snackbar dependencies
        // are reported back as true.
        paddingCallback.updatePadding(parent, dependency, child);
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean g(CoordinatorLayout parent, V child, View dependency) {
        // g reports the Snackbar as not shown and h reports it as shown, which turns scroll-driven
        // sliding off or on.
        onSnackbarChanged(dependency, child, false);
        return false;
    }

    @Override
    public void h(CoordinatorLayout parent, V child, View dependency) {
        onSnackbarChanged(dependency, child, true);
    }

    public final void onSnackbarChanged(View dependency, V child, boolean isShown) {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            snackbarEnabled = isShown;
            // The first call made while m.C of the view is nonzero only resets the translation and
            // marks initialization; later calls hide the view by moving it up by its own height.
            if (!initialized && m.C(child) != 0) {
                child.setTranslationY(0);
                hidden = false;
                initialized = true;
            } else if (initialized) {
                hidden = true;
                animateTranslation(child,  - child.getHeight());
            }
        }
    }

    public final void slideOnScroll(V child, int scrollDirection) {
        if (!snackbarEnabled) {
            return;
        }
        // SCROLL_DIRECTION_DOWN brings a hidden view back to 0 and SCROLL_DIRECTION_UP pushes a
        // shown view down by its height. Repeating the same direction does nothing, because hidden
        // already matches it.
        if (scrollDirection == VerticalScrollingBehavior.SCROLL_DIRECTION_DOWN && hidden) {
            hidden = false;
            animateTranslation(child, 0);
        } else if (scrollDirection == VerticalScrollingBehavior.SCROLL_DIRECTION_UP && !hidden) {
            hidden = true;
            animateTranslation(child, child.getHeight());
        }
    }

    public final void animateTranslation(V child, int translation) {
        // The animator is created for the first view passed and then reused, so one behavior
        // instance serves one view. A reused animator gets b() called before the new target is
        // set.
        if (animator == null) {
            animator = m.b(child);
            animator.c(150);
            animator.d(interpolator);
        } else {
            animator.b();
        }
        animator.h(translation);
        View view = animator.a.get();
        // The view is read back from the animator's reference and may be gone, hence the null
        // check before starting.
        if (view != null) {
            view.animate().start();
        }
    }
}
