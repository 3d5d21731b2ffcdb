// Stand-in for Google Mobile Ads' MediaContent (not served by any registry): only an ad has one, and none loads.
package com.google.android.gms.ads;

public interface MediaContent {
}
