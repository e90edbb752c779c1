package com.android.wopl;

/** Injects the fields of {@link Splash}. */
public interface SplashInjector {
    /**
     * This runs first in onCreate, before super, so all four fields are set before use.
     */
    void inject(Splash activity);
}
