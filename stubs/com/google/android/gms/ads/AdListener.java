// Stand-in for Google Mobile Ads' AdListener (the SDK is not served), under the names the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** onAdLoaded(). */
    public void t() {
    }
}
