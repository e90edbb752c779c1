/*
 * Combines Hilt's retained-component contracts, which expose the retained lifecycle and an
 * activity component builder, into one base for the retained component.
 */
package com.android.wopl.core;

import dagger.hilt.android.components.ActivityRetainedComponent;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;

import dagger.hilt.internal.GeneratedComponent;

/**
 * Extended by the retained component, which returns a builder for activity components and its
 * ActivityRetainedLifecycle.
 */
public abstract class ActivityRetainedInjectorBase implements ActivityRetainedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
}
