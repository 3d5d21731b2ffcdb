// Stand-in for RecordView's OnBasketAnimationEnd (not served by any registry).
package com.devlomi.record_view;

public interface OnBasketAnimationEnd {

    /** A cancelled recording has been cleared from the record view. */
    void onAnimationEnd();
}
