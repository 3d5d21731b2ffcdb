// Stand-in for RecordView's RecordView (not served by any registry): shows the running time of a recording.
package com.devlomi.record_view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Driven by its RecordButton. While a recording runs it shows the elapsed time; it reports the
 * start, the end (or a too short one), a cancel and reaching the maximum duration.
 */
public class RecordView extends TextView {

    private OnRecordActionListener recordActionListener;
    private OnBasketAnimationEnd basketAnimationEndListener;
    private long minDurationMillis = 1000;
    /** 0 means no maximum */
    private long maxDurationMillis;
    private long startTime;
    private boolean recording;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            if (maxDurationMillis > 0 && elapsed >= maxDurationMillis) {
                stop();
                if (recordActionListener != null) {
                    recordActionListener.onMaxDurationReached();
                }
                return;
            }
            long seconds = elapsed / 1000;
            setText(String.format(Locale.getDefault(), "\u25CF %02d:%02d", seconds / 60, seconds % 60));
            postDelayed(this, 1000 - elapsed % 1000);
        }
    };

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRecordActionListener(OnRecordActionListener listener) {
        this.recordActionListener = listener;
    }

    public void setOnBasketAnimationEndListener(OnBasketAnimationEnd listener) {
        this.basketAnimationEndListener = listener;
    }

    /**
     * A recording shorter than min is reported as too short; one that reaches max ends there.
     */
    public void setRecordDurationBoundsInSeconds(int min, int max) {
        this.minDurationMillis = min * 1000L;
        this.maxDurationMillis = max * 1000L;
    }

    void startRecording() {
        if (recording) {
            return;
        }
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        if (recordActionListener != null) {
            recordActionListener.onStart();
        }
        tick.run();
    }

    void finishRecording() {
        if (!recording) {
            return;
        }
        long recordTime = SystemClock.elapsedRealtime() - startTime;
        stop();
        if (recordActionListener == null) {
            return;
        }
        if (recordTime < minDurationMillis) {
            recordActionListener.onLessThanMinimumDuration();
        } else {
            recordActionListener.onFinish(recordTime);
        }
    }

    void cancelRecording() {
        if (!recording) {
            return;
        }
        stop();
        if (recordActionListener != null) {
            recordActionListener.onCancel();
        }
        if (basketAnimationEndListener != null) {
            basketAnimationEndListener.onAnimationEnd();
        }
    }

    private void stop() {
        recording = false;
        removeCallbacks(tick);
        setText("");
    }
}
