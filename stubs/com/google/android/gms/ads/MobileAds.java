// Stand-in for Google Mobile Ads' MobileAds (the SDK is not served).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static RequestConfiguration requestConfiguration;

    /**
     * Does nothing here, while the SDK's initialize starts the SDK up.
     */
    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
