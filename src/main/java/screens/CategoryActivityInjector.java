package screens;

import com.android.wopl.ui.CategoryActivity;

/** Injects the fields of {@link CategoryActivity}. */
public interface CategoryActivityInjector {
    /**
     * Called with the activity when its generated component injects it.
     */
    void inject(CategoryActivity activity);
}
