package com.android.wopl;

import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import app.ads.AdManager;
import app.ads.RemoteConfigHelper;
import app.ads.VolleyRequestHelper;

/** Injector for {@link Main}. */
public final class MainFieldSetter {

    /**
     * prefs is set by PrefsFieldSetter. These fill Main's other lateinit fields, which onCreate
     * reads.
     */
    public static void setAdManager(Main activity, AdManager adManager) {
        activity.adManager = adManager;
    }

    public static void setTracker(Main activity, Tracker tracker) {
        activity.tracker = tracker;
    }

    public static void setRemoteConfig(Main activity, RemoteConfigHelper remoteConfig) {
        activity.urlUtil = remoteConfig;
    }

    public static void setGson(Main activity, Gson gson) {
        activity.gson = gson;
    }

    public static void setVolleyHelper(Main activity, VolleyRequestHelper volleyHelper) {
        activity.networkUtil = volleyHelper;
    }
}
