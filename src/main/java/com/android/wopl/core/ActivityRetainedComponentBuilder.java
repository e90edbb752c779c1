package com.android.wopl.core;

/** Hilt's ActivityRetainedComponentBuilder, giving the app's own component. */
public interface ActivityRetainedComponentBuilder extends dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    /**
     * Narrowed so build() gives the app's own component without a cast.
     */
    @Override
    ActivityRetainedInjectorBase build();
}
