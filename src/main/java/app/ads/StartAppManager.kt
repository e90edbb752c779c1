/*
 * Wraps the StartApp SDK as an AdProvider with a single instance created through obtain, whose
 * constructor initializes the SDK with the configured id. prepare replaces the held StartAppAd
 * with a new one and starts loading it. showInterstitial shows that ad only if it is ready and
 * reloads it after it is hidden; otherwise it reports false and starts a reload unless one is
 * already processing. showBanner replaces any views in the layout with a new banner that reveals
 * the layout once an ad arrives.
 */
package app.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.startapp.sdk.ads.banner.Banner
import com.startapp.sdk.ads.banner.BannerBase
import com.startapp.sdk.ads.banner.BannerListener
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import model.StartAppConfig

class StartAppManager private constructor(
    private val context: Context,
    config: StartAppConfig,

    ) : AdProvider {
    private var ad: StartAppAd? = null

    init {
        StartAppSDK.init(context, config.id, true)
    }

    override fun prepare() {
        // Each call discards the previous ad object, even one that is still loading or already
        // ready.
        ad = StartAppAd(context).apply { loadAd() }
    }

    override fun showInterstitial(activity: Activity, onDone: (Boolean) -> Unit) {
        ad?.let {
            if (it.isReady) {
                it.showAd(object : AdDisplayListener {
                    override fun adHidden(ad: Ad) {
                        // Reloads the same ad object after it is hidden, so the next show can use
                        // it without another prepare.
                        it.loadAd()
                        onDone(true)
                    }

                    override fun adDisplayed(ad: Ad) {
                    }

                    override fun adClicked(ad: Ad) {}

                    override fun adNotDisplayed(ad: Ad) {
                        onDone(false)
                    }
                })
            } else {
                // Avoids starting a second load while one is already in progress; onDone still
                // gets false so the caller never waits on it.
                if (it.getState() != Ad.AdState.PROCESSING) {
                    it.loadAd()
                }
                onDone(false)
            }
        } ?: onDone(false)
    }

    override fun showBanner(activity: Activity, adLayout: ViewGroup) {
        val banner: BannerBase = Banner(activity, object : BannerListener {
            override fun onReceiveAd(view: View?) {
                adLayout.visibility = View.VISIBLE
            }

            override fun onFailedToReceiveAd(view: View?) {}

            override fun onImpression(view: View?) {}

            override fun onClick(view: View?) {}
        })
        banner.loadAd()
        adLayout.removeAllViews()
        adLayout.addView(banner)
    }

    companion object StartAppFactory {
        @SuppressLint("StaticFieldLeak")
        private var instance: StartAppManager? = null

        fun obtain(context: Context, data: StartAppConfig): StartAppManager {
            return synchronized(this) {
                instance ?: StartAppManager(context, data).also { instance = it }
            }
        }
    }
}
