// Stand-in for RecordView's RecordButton (not served by any registry): pressing records, releasing finishes.
package com.devlomi.record_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Bound to a RecordView, a press starts a recording there and releasing finishes it; sliding the
 * finger away to the left (beyond the button's own width) or a cancelled gesture cancels it.
 * Unbound, it is a plain button that reports clicks.
 */
public class RecordButton extends ImageView {

    private RecordView recordView;
    private OnRecordButtonClickListener clickListener;
    private float downX;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
    }

    public void setRecordView(RecordView recordView) {
        this.recordView = recordView;
    }

    public void setOnRecordButtonClickListener(OnRecordButtonClickListener listener) {
        this.clickListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recordView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                setPressed(true);
                recordView.startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downX - event.getRawX() > getWidth()) {
                    recordView.cancelRecording();
                }
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                recordView.finishRecording();
                if (clickListener != null) {
                    clickListener.onActionUp();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                recordView.cancelRecording();
                break;
            default:
                break;
        }
        return true;
    }
}
