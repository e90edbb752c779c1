package com.android.wopl;

/** Injects the fields of {@link Settings.SettingsFragment}. */
public interface SettingsFragmentInjector {
    /**
     * This runs at the start of onCreatePreferences, before the preference file name is set.
     */
    void inject(Settings.SettingsFragment fragment);
}
