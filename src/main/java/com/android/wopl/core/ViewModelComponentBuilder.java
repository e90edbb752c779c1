package com.android.wopl.core;

/** Hilt's ViewModelComponentBuilder, giving the app's own component. */
public interface ViewModelComponentBuilder extends dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    /**
     * The narrowed return types let callers chain and build without casting.
     */
    @Override
    ViewModelComponentBuilder savedStateHandle(androidx.lifecycle.SavedStateHandle handle);

    @Override
    ViewModelInjectorBase build();
}
