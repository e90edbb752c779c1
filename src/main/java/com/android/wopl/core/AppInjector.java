/*
 * Declares the one call that injects the HDApp application instance.
 */
package com.android.wopl.core;

public interface AppInjector {
    void injectApp(HDApp app);
}
