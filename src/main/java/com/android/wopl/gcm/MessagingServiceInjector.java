package com.android.wopl.gcm;

/** Injects the fields of {@link MessagingService}. */
public interface MessagingServiceInjector {
    /**
     * Must run before the service reads urlUtil or prefs, which are lateinit.
     */
    void inject(MessagingService service);
}
