package base;

import com.android.wopl.ui.BaseActivity;
import com.google.android.gms.analytics.Tracker;

import app.ads.AdManager;
import app.ads.RemoteConfigHelper;
import helpers.PrefsUtil;

/** Injector for the fields every browse screen shares ({@link BaseActivity}). */
public final class BaseActivityFieldSetter {

    /**
     * These write BaseActivity's fields directly. Those fields must stay visible to this package
     * and keep their names, and be set before the activity reads them.
     */
    public static void setPrefs(BaseActivity<?> activity, PrefsUtil prefs) {
        activity.appData = prefs;
    }

    public static void setTracker(BaseActivity<?> activity, Tracker tracker) {
        activity.tracker = tracker;
    }

    public static void setRemoteConfig(BaseActivity<?> activity, RemoteConfigHelper remoteConfig) {
        activity.urlUtil = remoteConfig;
    }

    public static void setAdManager(BaseActivity<?> activity, AdManager adManager) {
        activity.adManager = adManager;
    }
}
