package com.android.wopl.core;

import com.android.wopl.PreferenceVisitor;

import components.FragmentComponent;

import factories.DefaultViewModelFactories;

import fragments.FavouritesFragmentInjector;
import fragments.LiveTvFragmentInjector;
import fragments.RadioFragmentInjector;
import fragments.VideoFragmentInjector;

import hilt.GeneratedComponent;

/**
 * Fragment component contract. Adding a fragment injector interface here requires a matching
 * inject method in FragmentComponentImpl.
 */
public abstract class FragmentInjectorBase implements PreferenceVisitor,
        FavouritesFragmentInjector, RadioFragmentInjector, LiveTvFragmentInjector, VideoFragmentInjector,
        FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
        GeneratedComponent {
}
