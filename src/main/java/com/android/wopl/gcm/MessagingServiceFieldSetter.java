package com.android.wopl.gcm;

import app.ads.RemoteConfigHelper;
import helpers.PrefsUtil;

/** Injector for {@link MessagingService}. */
public final class MessagingServiceFieldSetter {

    /**
     * Writes the field directly; the value goes into urlUtil.
     */
    public static void setRemoteConfig(MessagingService service, RemoteConfigHelper remoteConfig) {
        service.urlUtil = remoteConfig;
    }

    public static void setPrefs(MessagingService service, PrefsUtil prefs) {
        service.prefs = prefs;
    }
}
