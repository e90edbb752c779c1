package com.android.wopl;

/** Injects the fields of {@link HDPlayer}. */
public interface HDPlayerInjector {
    /**
     * This must run before HDPlayer reads prefs, urlUtil or tracker in onCreate.
     */
    void inject(HDPlayer activity);
}
