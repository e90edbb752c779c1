package di;

import android.content.Context;
import com.google.android.gms.analytics.Tracker;
import helpers.PrefsUtil;

/**
 * The app's one Tracker (DaggerAppComponent keeps it as a singleton).
 */
public final class ProvideTrackerFactory {
    private ProvideTrackerFactory() {
    }

    /**
     * Every call makes a new Tracker; keeping only one is up to the component that holds it.
     */
    public static Tracker provideTracker(Context context, PrefsUtil prefs) {
        return new Tracker();
    }
}
