package br.com.melmera.rotinadivertida.helpers.utils.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Entry animations for the rows of the lists.
 */
public class ViewHelperAnimation {

    public enum AdapterAnimationType {
        ScaleIn
    }

    public static void setAnimation(View view, AdapterAnimationType type, int durationMs) {
        Animation animation;

        switch (type) {
            case ScaleIn:
            default:
                // Grows from nothing to full size around the view's centre.
                animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                break;
        }

        animation.setDuration(durationMs);
        view.startAnimation(animation);
    }

    /**
     * Stops a running animation, so a recycled row shows at once at full size.
     */
    public static void clear(View view) {
        view.clearAnimation();
    }
}
