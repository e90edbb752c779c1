package com.android.wopl.ui

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.ads.AdManager
import app.ads.RemoteConfigHelper
import com.google.android.gms.analytics.Tracker
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import helpers.PrefsUtil
import screens.CategoryActivityInjector
import screens.CountryActivityInjector
import screens.SearchActivityInjector
import screens.UpdateActivityInjector

/**
 * The browse screens' base: injects the screen through its injector once, before onCreate, then
 * sets [binding] from [layoutId]. base.BaseActivityFieldSetter fills the shared fields.
 */
abstract class BaseActivity<B : ViewDataBinding>(@LayoutRes private val layoutId: Int) : AppCompatActivity(),
    GeneratedComponentManager<Any> {

    /**
     * Set only after setContentView in onCreate; reading it earlier throws.
     */
    lateinit var binding: B

    /** The stored state; its getResponse() is the catalogue the screens list. */
    lateinit var appData: PrefsUtil
    lateinit var urlUtil: RemoteConfigHelper
    lateinit var tracker: Tracker
    lateinit var adManager: AdManager

    private val componentManager by lazy { ActivityComponentManager(this) }
    /**
     * Keeps injection to at most once per instance.
     */
    private var injected = false

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first so the fields are set before super.onCreate restores any
        // fragments.
        inject()
        super.onCreate(savedInstanceState)
        // The result is treated as B, so layoutId must be the layout whose binding class is B.
        binding = DataBindingUtil.setContentView(this, layoutId)
    }

    private fun inject() {
        if (injected) return
        injected = true
        val component = generatedComponent()
        // There is no else branch: a subclass not listed here is not injected, and its lateinit
        // fields stay unset.
        when (this) {
            is CategoryActivity -> (component as CategoryActivityInjector).inject(this)
            is CountryActivity -> (component as CountryActivityInjector).inject(this)
            is SearchActivity -> (component as SearchActivityInjector).inject(this)
            is UpdateActivity -> (component as UpdateActivityInjector).inject(this)
        }
    }
}
