// Stand-in for the StartApp SDK's Ad (the SDK is not served).
package com.startapp.sdk.adsbase;

public abstract class Ad {
    public enum AdState { UN_INITIALIZED, PROCESSING, READY }

    protected AdState state = AdState.UN_INITIALIZED;

    public AdState getState() {
        return state;
    }

    public boolean isReady() {
        return state == AdState.READY;
    }
}
