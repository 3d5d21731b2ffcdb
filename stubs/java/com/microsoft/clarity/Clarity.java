// Stand-in for Microsoft Clarity (not served by any registry): no session is recorded.
package com.microsoft.clarity;

import android.content.Context;

public class Clarity {

    private Clarity() {
    }

    /** Recording sessions needs Clarity's service, so this does nothing. */
    public static void initialize(Context context, ClarityConfig config) {
    }
}
