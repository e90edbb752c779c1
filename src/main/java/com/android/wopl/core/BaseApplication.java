/*
 * Application base that builds the app-wide object graph on demand and injects the application
 * before the framework's onCreate runs. The ApplicationComponentManager calls the supplier below
 * to create the component, and generatedComponent() returns whatever that manager holds.
 */
package com.android.wopl.core;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDexApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

public abstract class BaseApplication extends MultiDexApplication implements GeneratedComponentManager {
    /**
     * Created with the application object, but the supplier only builds the component when
     * generatedComponent() first asks for it.
     */
    private final ApplicationComponentManager componentManager =
        new ApplicationComponentManager(new ComponentSupplier() {
            @Override
            public Object get() {
                // The ApplicationContextModule wraps this application, so every Context handed out
                // by the component is this instance.
                return DaggerAppComponent.builder()
                        .setApplicationModule(new ApplicationContextModule(BaseApplication.this))
                        .build();
            }
        });

    public final ApplicationComponentManager getComponentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onCreate() {
        ((AppInjector) generatedComponent()).injectApp(UnsafeCasts.unsafeCast(this));
        // Injection happens first, so subclasses see their fields set as soon as super.onCreate()
        // returns.
        super.onCreate();
    }
}
