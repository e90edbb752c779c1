// Stand-in for Google Mobile Ads' MobileAds (the SDK is not served), under the names the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static RequestConfiguration requestConfiguration;

    /** initialize(Context). */
    public static void a(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
