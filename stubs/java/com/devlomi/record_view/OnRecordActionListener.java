// Stand-in for RecordView's OnRecordActionListener (not served by any registry).
package com.devlomi.record_view;

public interface OnRecordActionListener {

    void onStart();

    void onCancel();

    void onMaxDurationReached();

    /**
     * @param recordTime the time the button was held, in milliseconds
     */
    void onFinish(long recordTime);

    void onLessThanMinimumDuration();
}
