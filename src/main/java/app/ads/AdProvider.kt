package app.ads

import android.app.Activity
import android.view.ViewGroup

/**
 * One ad network: [prepare] preloads an interstitial, [showInterstitial] answers onDone once
 * (true when an ad was shown and closed), [showBanner] puts a banner into the layout.
 */
interface AdProvider {
    /**
     * AdManager calls this at most once per shared provider instance.
     */
    fun prepare()

    fun showInterstitial(activity: Activity, onDone: (Boolean) -> Unit)

    fun showBanner(activity: Activity, adLayout: ViewGroup)
}
