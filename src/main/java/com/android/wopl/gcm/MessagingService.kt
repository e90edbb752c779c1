package com.android.wopl.gcm

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.ads.RemoteConfigHelper
import dagger.hilt.android.internal.managers.ServiceComponentManager
import helpers.PrefsUtil

/** The push-message service; it is injected when created and binds to nothing. */
class MessagingService : Service() {

    lateinit var urlUtil: RemoteConfigHelper
    lateinit var prefs: PrefsUtil

    /**
     * The lateinit fields are set here; reading either before this line throws
     * UninitializedPropertyAccessException.
     */
    override fun onCreate() {
        (ServiceComponentManager(this).generatedComponent() as MessagingServiceInjector).inject(this)
        super.onCreate()
    }

    /**
     * Null means the service can only be started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
