// Stand-in for MPAndroidChart's ColorTemplate (not served by any registry): palettes of five colors.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /**
     * These palettes hold other shades than the library's palettes of the same names, so charts
     * drawn with this stub get different colors than with MPAndroidChart.
     */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(200, 230, 160), Color.rgb(250, 240, 150), Color.rgb(250, 200, 150),
            Color.rgb(150, 210, 240), Color.rgb(250, 150, 150)
    };

    public static final int[] JOYFUL_COLORS = {
            Color.rgb(220, 70, 120), Color.rgb(250, 160, 20), Color.rgb(240, 220, 40),
            Color.rgb(100, 190, 90), Color.rgb(60, 140, 220)
    };

    public static final int[] COLORFUL_COLORS = {
            Color.rgb(190, 40, 50), Color.rgb(240, 130, 30), Color.rgb(250, 200, 20),
            Color.rgb(30, 150, 100), Color.rgb(40, 90, 170)
    };

    public static final int[] LIBERTY_COLORS = {
            Color.rgb(205, 235, 240), Color.rgb(140, 210, 220), Color.rgb(110, 170, 190),
            Color.rgb(80, 130, 160), Color.rgb(40, 80, 120)
    };

    public static final int[] PASTEL_COLORS = {
            Color.rgb(120, 100, 140), Color.rgb(180, 150, 190), Color.rgb(230, 190, 200),
            Color.rgb(170, 200, 180), Color.rgb(220, 210, 160)
    };

    private ColorTemplate() {
    }

    /** Android's "holo blue". */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
