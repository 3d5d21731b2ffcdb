// Stand-in for RecordView's OnRecordButtonClickListener (not served by any registry).
package com.devlomi.record_view;

import android.view.View;

public interface OnRecordButtonClickListener {

    /** The finger left the button. */
    void onActionUp();

    /** A plain click, when the button is not bound to a RecordView. */
    void onClick(View v);
}
