// Stand-in for Google Mobile Ads' AdView (the SDK is not served): a banner that loads empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** A destroyed banner no longer reports its load. */
    public void destroy() {
        adListener = null;
    }

    /** Loads nothing and reports it loaded, on the main thread as the SDK does. */
    public void loadAd(AdRequest request) {
        // Reports a load even with no ad size or unit id set, where the SDK throws
        // IllegalStateException.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onAdLoaded();
        });
    }
}
