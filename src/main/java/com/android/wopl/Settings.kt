package com.android.wopl

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import grave.gem.diplomat.R
import helpers.PrefsUtil

/** The two player settings that PrefsUtil reads. */
class Settings : AppCompatActivity(), GeneratedComponentManager<Any> {

    lateinit var prefs: PrefsUtil

    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        (generatedComponent() as SettingsInjector).inject(this)
        super.onCreate(savedInstanceState)
        // This runs only on a first start. On recreation the restored fragment is already there,
        // and adding another would stack two.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SettingsFragment()).commit()
        }
    }

    class SettingsFragment : PreferenceFragmentCompat() {

        lateinit var prefs: PrefsUtil

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            (FragmentComponentManager(this).generatedComponent() as SettingsFragmentInjector).inject(this)
            // The switches write where PrefsUtil reads.
            preferenceManager.sharedPreferencesName = PrefsUtil.PREFS
            // This must come after the name is set. Otherwise values and defaults go to the
            // default preferences file.
            setPreferencesFromResource(R.xml.settings, rootKey)
        }
    }
}
