// Stand-in for Google Mobile Ads' MediaView (not served by any registry): an empty frame, since no ad brings media.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No media content exists without a loaded ad, so there is nothing to show. */
    public void setMediaContent(MediaContent mediaContent) {
    }
}
