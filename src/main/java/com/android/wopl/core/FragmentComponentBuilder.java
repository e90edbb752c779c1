package com.android.wopl.core;

/** Hilt's FragmentComponentBuilder, giving the app's own component. */
public interface FragmentComponentBuilder extends dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    /**
     * The narrowed return types let callers chain and build without casting.
     */
    @Override
    FragmentComponentBuilder fragment(androidx.fragment.app.Fragment fragment);

    @Override
    FragmentInjectorBase build();
}
