package com.android.wopl;

import com.google.android.gms.analytics.Tracker;

import app.ads.RemoteConfigHelper;

/** Injector for {@link HDPlayer}. */
public final class HDPlayerFieldSetter {

    /**
     * prefs is set by PrefsFieldSetter, not here.
     */
    public static void setRemoteConfig(HDPlayer activity, RemoteConfigHelper remoteConfig) {
        activity.urlUtil = remoteConfig;
    }

    public static void setTracker(HDPlayer activity, Tracker tracker) {
        activity.tracker = tracker;
    }
}
