package com.android.wopl.core;

/** Hilt's ActivityComponentBuilder, giving the app's own component. */
public interface ActivityComponentBuilder extends dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    /**
     * The narrowed return types let callers chain and build without casting.
     */
    @Override
    ActivityComponentBuilder activity(android.app.Activity activity);

    @Override
    ActivityInjectorBase build();
}
