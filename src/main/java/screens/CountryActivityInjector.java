package screens;

import com.android.wopl.ui.CountryActivity;

/** Injects the fields of {@link CountryActivity}. */
public interface CountryActivityInjector {
    /**
     * Called with the activity when its generated component injects it.
     */
    void inject(CountryActivity activity);
}
