// Stand-in for Google Mobile Ads' FullScreenContentCallback (the SDK is not served), under the names the app calls.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /** onAdDismissedFullScreenContent(). */
    public void b() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
