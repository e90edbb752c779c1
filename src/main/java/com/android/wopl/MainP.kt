package com.android.wopl

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.internal.managers.ActivityComponentManager
import helpers.PrefsUtil

/** Opens the home, Main. */
class MainP : AppCompatActivity() {

    lateinit var prefs: PrefsUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        (ActivityComponentManager(this).generatedComponent() as MainPInjector).inject(this)
        super.onCreate(savedInstanceState)
        // Finishing right after starting Main keeps this screen out of the back stack.
        startActivity(Intent(this, Main::class.java))
        finish()
    }
}
