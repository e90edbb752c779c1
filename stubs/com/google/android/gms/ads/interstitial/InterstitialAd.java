// Stand-in for Google Mobile Ads' InterstitialAd (the SDK is not served): it loads, and is dismissed as soon as it shows.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {

    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The callback hears of the loaded ad on the main thread, as with the SDK. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Always reports a loaded ad; with the SDK, onAdFailedToLoad can come instead.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd(adUnitId)));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Like the SDK, an ad shows once and only over an activity that is not finishing. */
    public void show(Activity activity) {
        AdError error = shown ? new AdError(1, "The ad has already been shown.")
                : activity.isFinishing() ? new AdError(3, "The ad can not be shown when app is not in foreground.")
                : null;
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (error != null) callback.onAdFailedToShowFullScreenContent(error);
            else callback.onAdDismissedFullScreenContent();
        });
    }
}
