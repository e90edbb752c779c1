package com.android.wopl.core;

import helpers.PrefsUtil;
import app.ads.RemoteConfigHelper;
import app.ads.VolleyRequestHelper;

/** Injector for {@link AudioService}. */
public final class AudioServiceFieldSetter {

    /** Sets {@code networkUtil} as the value of the {@code networkUtil} field of {@code audioService}. */
    public static void setVolleyHelper(AudioService audioService, VolleyRequestHelper networkUtil) {
        audioService.networkUtil = networkUtil;
    }

    /** Sets {@code prefsUtil} as the value of the {@code prefsUtil} field of {@code audioService}. */
    public static void setPrefs(AudioService audioService, PrefsUtil prefsUtil) {
        audioService.prefsUtil = prefsUtil;
    }

    /** Sets {@code urlUtil} as the value of the {@code urlUtil} field of {@code audioService}. */
    public static void setRemoteConfig(AudioService audioService, RemoteConfigHelper urlUtil) {
        audioService.urlUtil = urlUtil;
    }
}
