/*
 * Merges the application-level contracts into one base: HDApp injection, the fragment getContext
 * fix flag, and builders for activity-retained and service components.
 */
package com.android.wopl.core;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponent;

/**
 * DaggerAppComponent extends this, so it must define every method these interfaces declare.
 */
public abstract class ApplicationInjectorBase implements AppInjector,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
}
