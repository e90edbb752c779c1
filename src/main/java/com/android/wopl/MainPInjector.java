package com.android.wopl;

/** Injects the fields of {@link MainP}. */
public interface MainPInjector {
    /**
     * This runs before super.onCreate in MainP and fills its prefs field.
     */
    void inject(MainP activity);
}
