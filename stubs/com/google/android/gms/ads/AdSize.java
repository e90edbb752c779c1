// Stand-in for Google Mobile Ads' AdSize (the SDK is not served), under the names the app calls.
package com.google.android.gms.ads;

public class AdSize {
    /** BANNER, 320x50 dp. */
    public static final AdSize o = new AdSize(320, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
