package app.ads

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import helpers.PrefsUtil

/**
 * The ads the screens show, from the provider the cached config names ("admob", "startapp" or
 * "unity"). Without a config, or with an unknown provider, it shows nothing.
 */
class AdManager(private val context: Context, private val prefsUtil: PrefsUtil) {

    /** Taken on first use; its first interstitial starts loading then, once for all the screens. */
    private val provider: AdProvider? by lazy {
        // The config is read once, on first use. A config cached later, or a change of provider,
        // takes effect only in a new AdManager.
        val config = prefsUtil.cachedConfig
        when (config?.ads) {
            "admob" -> config.adMob?.let { AdMobManager.obtain(context, it) }
            "startapp" -> config.startApp?.let { StartAppManager.obtain(context, it) }
            "unity" -> config.unity?.let { UnityAdManager.obtain(context, it) }
            else -> null
        }?.also { if (prepared.add(it)) it.prepare() }
    }

    fun showBanner(activity: Activity, layout: ViewGroup) {
        provider?.showBanner(activity, layout)
    }

    /** Without a provider onDone(false) comes at once, so what waits on it (playback) goes on. */
    fun showInterstitial(activity: Activity, onDone: (Boolean) -> Unit) {
        // The lazy value is copied to a local so it is read once and can be smart-cast for the
        // call.
        val provider = provider
        if (provider == null) onDone(false) else provider.showInterstitial(activity, onDone)
    }

    /**
     * A companion set, so the prepare guard holds across every AdManager instance, not just this
     * one.
     */
    private companion object {
        /** The shared providers already told to prepare: StartApp's would drop the ad it holds. */
        val prepared = mutableSetOf<AdProvider>()
    }
}
