// Stand-in for the StartApp SDK's Banner (the SDK is not served).
package com.startapp.sdk.ads.banner;

import android.app.Activity;

public class Banner extends BannerBase {
    public Banner(Activity activity, BannerListener listener) {
        super(activity, listener);
    }
}
