/*
 * Base for view-model components: Hilt's ViewModelComponent plus its entry point for the
 * view-model provider map.
 */
package com.android.wopl.core;

import dagger.hilt.android.components.ViewModelComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import dagger.hilt.internal.GeneratedComponent;

public abstract class ViewModelInjectorBase implements ViewModelComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
