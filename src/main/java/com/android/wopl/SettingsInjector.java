package com.android.wopl;

/** Injects the fields of {@link Settings}. */
public interface SettingsInjector {
    /**
     * This runs before super.onCreate, so prefs is set before the settings fragment is added.
     */
    void inject(Settings activity);
}
