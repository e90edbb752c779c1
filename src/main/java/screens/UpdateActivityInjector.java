package screens;

import com.android.wopl.ui.UpdateActivity;

/** Injects the fields of {@link UpdateActivity}. */
public interface UpdateActivityInjector {
    /**
     * Called with the activity when its generated component injects it.
     */
    void inject(UpdateActivity activity);
}
