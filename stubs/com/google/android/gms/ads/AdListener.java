// Stand-in for Google Mobile Ads' AdListener (the SDK is not served).
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here; the SDK's AdListener also has onAdFailedToLoad, onAdClosed and
 * others.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
