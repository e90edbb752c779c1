package screens;

import com.android.wopl.ui.SearchActivity;

/** Injects the fields of {@link SearchActivity}. */
public interface SearchActivityInjector {
    /**
     * Called with the activity when its generated component injects it.
     */
    void inject(SearchActivity activity);
}
