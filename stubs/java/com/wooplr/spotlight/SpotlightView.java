// Stand-in for Spotlight (not served by any registry): a plain overlay with the heading and subheading over the target.
package com.wooplr.spotlight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Covers the activity with the mask colour, leaving a ring-marked circle around the target, and
 * shows the heading and subheading beside it until it is dismissed. It fades in; there is no
 * reveal or line animation. A usage id is shown only once per app install.
 */
public class SpotlightView extends FrameLayout {

    private static final String PREFERENCES = "spotlight_usage_ids";

    private final Activity activity;
    private final LinearLayout texts;
    private final TextView heading;
    private final TextView subHeading;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final int[] location = new int[2];

    private View target;
    private long introAnimationDuration = 400;
    private long fadeinTextDuration = 400;
    private boolean performClick;
    private boolean dismissOnTouch;
    private boolean dismissOnBackPress;
    private boolean dismissAfterShown;
    private boolean shown;
    private String usageId;
    private float centerX;
    private float centerY;
    private float radius;

    private SpotlightView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        setFocusableInTouchMode(true);
        maskPaint.setColor(0xB0000000);
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(dp(2));
        ringPaint.setColor(Color.WHITE);

        texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(dp(24), 0, dp(24), 0);
        heading = new TextView(activity);
        subHeading = new TextView(activity);
        texts.addView(heading);
        texts.addView(subHeading);
        addView(texts, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateTargetCircle();
        // the texts go below a target in the upper half of the screen, above one in the lower half
        float gap = dp(16);
        texts.setTranslationY(centerY > getHeight() / 2f
                ? centerY - radius - gap - texts.getHeight()
                : centerY + radius + gap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateTargetCircle();
        maskPath.reset();
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        maskPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);
        canvas.drawCircle(centerX, centerY, radius, ringPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && dismissOnTouch && (shown || !dismissAfterShown)) {
            dismiss();
            float dx = event.getX() - centerX;
            float dy = event.getY() - centerY;
            if (performClick && target != null && dx * dx + dy * dy <= radius * radius) {
                target.performClick();
            }
        }
        // the overlay keeps touches from the screen under it
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && dismissOnBackPress) {
            if (event.getAction() == KeyEvent.ACTION_UP && (shown || !dismissAfterShown)) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void updateTargetCircle() {
        if (target == null) {
            return;
        }
        target.getLocationInWindow(location);
        int targetX = location[0];
        int targetY = location[1];
        getLocationInWindow(location);
        centerX = targetX - location[0] + target.getWidth() / 2f;
        centerY = targetY - location[1] + target.getHeight() / 2f;
        radius = Math.max(target.getWidth(), target.getHeight()) / 2f + dp(8);
    }

    private void showInActivity() {
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (usageId != null) {
            if (preferences.getBoolean(usageId, false)) {
                return;
            }
            preferences.edit().putBoolean(usageId, true).apply();
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();
        setAlpha(0f);
        animate().alpha(1f).setDuration(introAnimationDuration);
        texts.setAlpha(0f);
        texts.animate().alpha(1f).setStartDelay(introAnimationDuration).setDuration(fadeinTextDuration)
                .withEndAction(() -> shown = true);
    }

    private void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public static class Builder {

        private final SpotlightView spotlightView;

        public Builder(Activity activity) {
            spotlightView = new SpotlightView(activity);
        }

        public Builder introAnimationDuration(long delayMillis) {
            spotlightView.introAnimationDuration = delayMillis;
            return this;
        }

        /** The overlay fades in instead. */
        public Builder enableRevealAnimation(boolean isFadeAnimationEnabled) {
            return this;
        }

        /** Dismissing with a touch on the target also clicks the target. */
        public Builder performClick(boolean isPerformClick) {
            spotlightView.performClick = isPerformClick;
            return this;
        }

        public Builder fadeinTextDuration(long delayMillis) {
            spotlightView.fadeinTextDuration = delayMillis;
            return this;
        }

        public Builder headingTvColor(int color) {
            spotlightView.heading.setTextColor(color);
            return this;
        }

        public Builder headingTvSize(int textSizeSp) {
            spotlightView.heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            return this;
        }

        public Builder headingTvText(CharSequence text) {
            spotlightView.heading.setText(text);
            return this;
        }

        public Builder subHeadingTvColor(int color) {
            spotlightView.subHeading.setTextColor(color);
            return this;
        }

        public Builder subHeadingTvSize(int textSizeSp) {
            spotlightView.subHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            return this;
        }

        public Builder subHeadingTvText(CharSequence text) {
            spotlightView.subHeading.setText(text);
            return this;
        }

        public Builder maskColor(int maskColor) {
            spotlightView.maskPaint.setColor(maskColor);
            return this;
        }

        public Builder target(View view) {
            spotlightView.target = view;
            return this;
        }

        /** There is no line animation: the ring is drawn at once. */
        public Builder lineAnimDuration(long duration) {
            return this;
        }

        public Builder lineAndArcColor(int color) {
            // The colour goes to the ring round the target in this stub, whereas Spotlight uses it
            // for the animated line and arc it draws from the target to the heading.
            spotlightView.ringPaint.setColor(color);
            return this;
        }

        public Builder dismissOnTouch(boolean dismissOnTouch) {
            spotlightView.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder dismissOnBackPress(boolean dismissOnBackPress) {
            spotlightView.dismissOnBackPress = dismissOnBackPress;
            return this;
        }

        /** When enabled, touches and Back dismiss only once the texts have faded in. */
        public Builder enableDismissAfterShown(boolean enable) {
            spotlightView.dismissAfterShown = enable;
            return this;
        }

        public Builder usageId(String usageId) {
            spotlightView.usageId = usageId;
            return this;
        }

        public SpotlightView show() {
            spotlightView.showInActivity();
            return spotlightView;
        }
    }
}
