package com.android.wopl;

/** Injects the fields of {@link Main}. */
public interface MainInjector {
    /**
     * This is called first in onCreate, before super, to fill Main's lateinit fields.
     */
    void inject(Main activity);
}
