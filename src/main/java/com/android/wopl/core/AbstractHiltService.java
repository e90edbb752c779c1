/*
 * Base for a Service that owns its own Hilt service component and injects its fields once, when
 * the service is created. The component manager is created lazily on first request, under a lock,
 * and generatedComponent() returns the component that manager holds. onCreate() injects before
 * passing on to the framework, so fields are set as soon as a subclass's call to super.onCreate()
 * returns.
 */
package com.android.wopl.core;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class AbstractHiltService extends Service implements GeneratedComponentManager {
    /**
     * volatile so that the unlocked null check in getComponentManager() sees a manager published
     * by another thread only once it is fully built.
     */
    private volatile ServiceComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ServiceComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                // Checked again under the lock so two threads that both pass the first check
                // create only one manager.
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
            // Set before injecting, so a second call to injectIfNeeded() on the same instance does
            // nothing.
            injected = true;
            ((ServiceInjector) generatedComponent()).injectHDPlayerService(UnsafeCasts.unsafeCast(this));
        }
    }

    @CallSuper
    @Override
    public void onCreate() {
        // Runs before super.onCreate(), so injected fields are already set once that call returns.
        injectIfNeeded();
        super.onCreate();
    }
}
