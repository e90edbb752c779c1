package com.android.wopl;

import helpers.PrefsUtil;

/** Injector for {@link Settings.SettingsFragment}. */
public final class SettingsBinder {

    public static void bindSettings(Settings.SettingsFragment fragment, PrefsUtil prefs) {
        fragment.prefs = prefs;
    }
}
