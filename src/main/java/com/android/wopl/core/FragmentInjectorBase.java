/*
 * Combines the five fragment injector interfaces with Hilt's fragment entry points. One fragment
 * component object can then inject any of these fragments and return the view-model factory.
 */
package com.android.wopl.core;

import com.android.wopl.SettingsFragmentInjector;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import fragments.FavouritesFragmentInjector;
import fragments.LiveTvFragmentInjector;
import fragments.RadioFragmentInjector;
import fragments.VideoFragmentInjector;

import dagger.hilt.internal.GeneratedComponent;

public abstract class FragmentInjectorBase implements SettingsFragmentInjector,
        FavouritesFragmentInjector, RadioFragmentInjector, LiveTvFragmentInjector, VideoFragmentInjector,
        FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
        GeneratedComponent {
}
