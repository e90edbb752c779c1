package fragments

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ads.AdManager
import app.ads.RemoteConfigHelper
import com.google.android.gms.analytics.Tracker
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import helpers.PrefsUtil

/**
 * The home tabs' base: injects the fragment through its injector once, when it attaches to its
 * (injected) activity, and makes view models through Hilt's factory. base.BaseFragmentFieldSetter
 * fills the shared fields.
 */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId), GeneratedComponentManager<Any> {

    lateinit var prefs: PrefsUtil
    lateinit var adManager: AdManager
    lateinit var tracker: Tracker
    lateinit var urlUtil: RemoteConfigHelper

    /**
     * Lazy, so the manager is made on first use, in onAttach at the earliest, when the fragment
     * has a host.
     */
    private val componentManager by lazy { FragmentComponentManager(this) }
    private var injected = false

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach can run again after a detach and re-attach. The flag keeps the lateinit fields
        // from being injected a second time.
        if (injected) return
        injected = true
        // Only these four tabs are injected. Any other subclass keeps its lateinit fields unset
        // and throws on the first read.
        when (this) {
            is FavouritesFragment -> (generatedComponent() as FavouritesFragmentInjector).inject(this)
            is RadioFragment -> (generatedComponent() as RadioFragmentInjector).inject(this)
            is LiveTvFragment -> (generatedComponent() as LiveTvFragmentInjector).inject(this)
            is VideoFragment -> (generatedComponent() as VideoFragmentInjector).inject(this)
        }
    }

    /**
     * Hilt's factory wraps the default one, so view models with injected constructors can be made
     * with ViewModelProvider(this).
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
