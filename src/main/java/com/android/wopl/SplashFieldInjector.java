package com.android.wopl;

import com.google.android.gms.analytics.Tracker;

import app.ads.RemoteConfigHelper;
import app.ads.VolleyRequestHelper;
import helpers.PrefsUtil;

/** Injector for {@link Splash}. */
public final class SplashFieldInjector {

    /**
     * Splash's prefs can be set here or by PrefsFieldSetter; both write the same field.
     */
    public static void setPrefs(Splash activity, PrefsUtil prefs) {
        activity.prefs = prefs;
    }

    public static void setRemoteConfig(Splash activity, RemoteConfigHelper remoteConfig) {
        activity.urlUtil = remoteConfig;
    }

    public static void setTracker(Splash activity, Tracker tracker) {
        activity.tracker = tracker;
    }

    public static void setVolleyHelper(Splash activity, VolleyRequestHelper volleyHelper) {
        activity.networkUtil = volleyHelper;
    }
}
