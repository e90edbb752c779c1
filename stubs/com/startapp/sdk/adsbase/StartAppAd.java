// Stand-in for the StartApp SDK's StartAppAd (the SDK is not served): it loads, and is hidden as soon as it shows.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public class StartAppAd extends Ad {
    private final Handler main = new Handler(Looper.getMainLooper());

    public StartAppAd(Context context) {
    }

    /** Ready on the main thread a moment later, as with the SDK. */
    public void loadAd() {
        state = AdState.PROCESSING;
        main.post(() -> state = AdState.READY);
    }

    /** A ready ad is displayed and then hidden; one that is not ready is reported not displayed. */
    public boolean showAd(AdDisplayListener listener) {
        boolean ready = isReady();
        state = AdState.UN_INITIALIZED;
        main.post(() -> {
            if (ready) {
                listener.adDisplayed(this);
                listener.adHidden(this);
            } else {
                listener.adNotDisplayed(this);
            }
        });
        return ready;
    }
}
