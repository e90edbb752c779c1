/*
 * Gathers every screen's injector interface and Hilt's activity entry points into one abstract
 * type. One activity component object can then inject any of the listed screens and also supply
 * view-model factories and fragment component builders.
 */
package com.android.wopl.core;

import com.android.wopl.HDPlayerInjector;
import com.android.wopl.MainInjector;
import com.android.wopl.MainPInjector;
import com.android.wopl.SettingsInjector;
import com.android.wopl.SplashInjector;

import dagger.hilt.android.components.ActivityComponent;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponent;

import screens.CategoryActivityInjector;
import screens.CountryActivityInjector;
import screens.SearchActivityInjector;
import screens.UpdateActivityInjector;

/**
 * A concrete subclass must define the inject method of each of the nine screen injectors listed
 * here.
 */
public abstract class ActivityInjectorBase implements
        HDPlayerInjector, MainPInjector, MainInjector, SettingsInjector, SplashInjector,
        CategoryActivityInjector, CountryActivityInjector, SearchActivityInjector, UpdateActivityInjector,
        ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        GeneratedComponent {
}
