// Stand-in for Google Mobile Ads' InitializationStatus (not served by any registry).
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {

    /** The state of each ad network adapter by name; there are none. */
    Map<String, Object> getAdapterStatusMap();
}
