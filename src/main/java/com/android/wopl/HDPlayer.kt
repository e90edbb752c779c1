package com.android.wopl

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ads.RemoteConfigHelper
import com.google.android.gms.analytics.Tracker
import dagger.hilt.android.internal.managers.ActivityComponentManager
import helpers.PrefsUtil

/** The full-screen player. */
class HDPlayer : AppCompatActivity() {

    lateinit var prefs: PrefsUtil
    lateinit var urlUtil: RemoteConfigHelper
    lateinit var tracker: Tracker

    override fun onCreate(savedInstanceState: Bundle?) {
        (ActivityComponentManager(this).generatedComponent() as HDPlayerInjector).inject(this)
        super.onCreate(savedInstanceState)
    }
}
