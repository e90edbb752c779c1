package com.android.wopl;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;

/**
 * The app's identity towards the API and the place its request errors are reported.
 */
public final class AppInit {

    private AppInit() {}

    /** The key that signs the app's stream links (the apkSign argument of native-lib). */
    public static String getAppKey() {
        return "grave.gem.diplomat";
    }

    /** Logs a failed API request with its HTTP status, when there was an answer. */
    public static void reportError(Context context, VolleyError error) {
        // -1 marks a failure with no HTTP answer at all, such as a timeout or no network.
        int status = error.networkResponse != null ? error.networkResponse.statusCode : -1;
        // The throwable is passed along, so the stack trace shows in logcat with the package name.
        Log.w("AppInit", context.getPackageName() + ": request failed, status " + status, error);
    }
}
