/*
 * Base for a Service that injects itself through AudioServiceInjector. It follows the same lazy,
 * double-checked creation of a ServiceComponentManager as the other service base. onCreate()
 * injects exactly once before the framework's onCreate runs. Because the constructor is
 * package-private, only classes in this package can extend it.
 */
package com.android.wopl.core;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseService extends Service implements GeneratedComponentManager {
    /**
     * volatile so that the unlocked null check in getComponentManager() never sees a manager that
     * is only partly built.
     */
    private volatile ServiceComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    /**
     * Package-private: only subclasses declared in com.android.wopl.core can call it.
     */
    BaseService() {}

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ServiceComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                // Rechecked inside the lock so that concurrent first callers share a single
                // manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // Flag set before the injection call, so calling injectIfNeeded() again does nothing.
            injected = true;
            ((AudioServiceInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @CallSuper
    @Override
    public void onCreate() {
        // Fields are set before the framework's onCreate, and so before any subclass code that
        // runs after super.onCreate().
        injectIfNeeded();
        super.onCreate();
    }
}
