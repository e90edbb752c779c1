package com.android.wopl.core;

import com.android.wopl.gcm.MessagingServiceInjector;

import components.ServiceComponent;

import hilt.GeneratedComponent;

/**
 * Service component contract, covering all three service injection paths.
 */
public abstract class ServiceInjectorBase implements AudioServiceCallback, ServiceInjector, MessagingServiceInjector,
        ServiceComponent, GeneratedComponent {
}
