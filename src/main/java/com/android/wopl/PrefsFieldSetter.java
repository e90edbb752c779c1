package com.android.wopl;

import helpers.PrefsUtil;

/** Sets the {@code prefs} field of the screens that are not browse screens. */
public final class PrefsFieldSetter {

    /**
     * There is one overload per screen. A new screen with a prefs field needs its own overload
     * here.
     */
    public static void setPrefs(HDPlayer activity, PrefsUtil prefs) {
        activity.prefs = prefs;
    }

    public static void setPrefs(Main activity, PrefsUtil prefs) {
        activity.prefs = prefs;
    }

    public static void setPrefs(MainP activity, PrefsUtil prefs) {
        activity.prefs = prefs;
    }

    public static void setPrefs(Settings activity, PrefsUtil prefs) {
        activity.prefs = prefs;
    }

    public static void setPrefs(Splash activity, PrefsUtil prefs) {
        activity.prefs = prefs;
    }
}
