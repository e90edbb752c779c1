package com.android.wopl;

import helpers.PrefsUtil;

/** Injector for {@link Settings.SettingsFragment}. */
public final class SettingsFieldSetter {

    /**
     * This is called at the start of onCreatePreferences, before the preferences are inflated.
     */
    public static void setPrefs(Settings.SettingsFragment fragment, PrefsUtil prefs) {
        fragment.prefs = prefs;
    }
}
