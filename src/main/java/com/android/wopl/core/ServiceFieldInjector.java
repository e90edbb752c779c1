/*
 * Static helpers that assign HDPlayerService's injected fields directly, one dependency per
 * method, without any checks.
 */
package com.android.wopl.core;

import com.google.android.gms.analytics.Tracker;

import helpers.PrefsUtil;
import app.ads.RemoteConfigHelper;

public final class ServiceFieldInjector {
    public static void injectRemoteConfig(HDPlayerService s, RemoteConfigHelper rc) {
        // Direct field writes, so the target fields must be visible from this package.
        s.urlUtil = rc;
    }

    public static void injectPrefs(HDPlayerService s, PrefsUtil prefs) {
        s.playerPreferences = prefs;
    }

    public static void injectTracker(HDPlayerService s, Tracker tracker) {
        s.analyticsTracker = tracker;
    }

}
