/*
 * Joins the three service injector interfaces into one base for a service component object.
 */
package com.android.wopl.core;

import com.android.wopl.gcm.MessagingServiceInjector;

import dagger.hilt.android.components.ServiceComponent;

import dagger.hilt.internal.GeneratedComponent;

public abstract class ServiceInjectorBase implements AudioServiceInjector, ServiceInjector, MessagingServiceInjector,
        ServiceComponent, GeneratedComponent {
}
