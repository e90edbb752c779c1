package base;

import com.google.android.gms.analytics.Tracker;

import app.ads.AdManager;
import app.ads.RemoteConfigHelper;
import fragments.BaseFragment;
import helpers.PrefsUtil;

/** Injector for the fields every home tab shares ({@link BaseFragment}). */
public final class BaseFragmentFieldSetter {

    /**
     * These write BaseFragment's fields directly. Those fields must stay visible here, keep their
     * names, and be set before the fragment uses them.
     */
    public static void setPrefs(BaseFragment fragment, PrefsUtil prefs) {
        fragment.prefs = prefs;
    }

    public static void setAdManager(BaseFragment fragment, AdManager adManager) {
        fragment.adManager = adManager;
    }

    public static void setTracker(BaseFragment fragment, Tracker tracker) {
        fragment.tracker = tracker;
    }

    public static void setRemoteConfig(BaseFragment fragment, RemoteConfigHelper remoteConfig) {
        fragment.urlUtil = remoteConfig;
    }
}
