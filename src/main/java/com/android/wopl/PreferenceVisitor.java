package com.android.wopl;

/** Injects the fields of {@link Settings.SettingsFragment}. */
public interface PreferenceVisitor {
    void inject(Settings.SettingsFragment fragment);
}
