// Stand-in for the StartApp SDK's BannerBase (the SDK is not served): a banner that loads empty.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public abstract class BannerBase extends FrameLayout {
    private final BannerListener listener;

    protected BannerBase(Context context, BannerListener listener) {
        super(context);
        this.listener = listener;
    }

    /** Loads nothing and reports it received, on the main thread as the SDK does. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onReceiveAd(this);
        });
    }
}
