package com.android.wopl.core;

/** Hilt's ServiceComponentBuilder, giving the app's own component. */
public interface ServiceComponentBuilder extends dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    /**
     * The narrowed return types let callers chain and build without casting.
     */
    @Override
    ServiceComponentBuilder service(android.app.Service service);

    @Override
    ServiceInjectorBase build();
}
