package com.android.wopl.core;

import components.ViewModelComponent;

import factories.HiltViewModelFactory;

import hilt.GeneratedComponent;

/**
 * View-model component contract. It feeds the map of view-model providers to the factory.
 */
public abstract class ViewModelInjectorBase implements ViewModelComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
