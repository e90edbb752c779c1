package com.android.wopl

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ads.RemoteConfigHelper
import app.ads.VolleyRequestHelper
import com.android.volley.Request
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import dagger.hilt.android.internal.managers.ActivityComponentManager
import extensions.showToastRes
import grave.gem.diplomat.R
import helpers.PrefsUtil
import network.TextRequest

/** The launcher: loads the catalogue from the API into PrefsUtil and opens Main; on an error it says so and stays. */
class Splash : AppCompatActivity() {

    lateinit var prefs: PrefsUtil
    lateinit var urlUtil: RemoteConfigHelper
    lateinit var tracker: Tracker
    lateinit var networkUtil: VolleyRequestHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        (ActivityComponentManager(this).generatedComponent() as SplashInjector).inject(this)
        super.onCreate(savedInstanceState)
        val status = TextView(this).apply { setText(R.string.loading) }
        setContentView(status)
        tracker.setScreenName("Splash")
        tracker.send(HitBuilders.ScreenViewBuilder().build())
        // The catalogue is saved before Main opens, since the players check it through
        // AppController.canPlay.
        networkUtil.addRequest(TextRequest(Request.Method.GET, urlUtil.buildUrl(2), { response ->
            prefs.saveResponse(response)
            startActivity(Intent(this, Main::class.java))
            finish()
        }, { error ->
            if (!networkUtil.handleSslError(error)) showToastRes(this, R.string.errors_occurred)
            // Nothing retries the request. Only a new onCreate, such as reopening the screen,
            // loads again.
            status.setText(R.string.errors_occurred)
        }))
    }
}
