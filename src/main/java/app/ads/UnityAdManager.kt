/*
 * Wraps Unity Ads as an AdProvider in which the SDK, not this class, holds the loaded interstitial
 * for the configured placement. obtain builds one shared instance, whose constructor initializes
 * the SDK with the game id and test mode. prepare requests a load for the interstitial placement,
 * guarded by a loading flag. showInterstitial asks the SDK whether that placement is ready and
 * either shows it, reporting true on completion and false on failure, or starts a load and reports
 * false immediately. showBanner puts a fixed-size banner into the layout.
 */
package app.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import model.UnityConfig

class UnityAdManager private constructor(
    context: Context,
    private val config: UnityConfig,
) : AdProvider {

    /**
     * Set before UnityAds.load and cleared by either load callback, so overlapping prepare calls
     * send only one request.
     */
    private var loading = false

    init {
        UnityAds.initialize(context, config.unityGameId, config.testMode)
    }

    override fun prepare() {
        if (!loading) {
            loading = true
            UnityAds.load(config.unityInterstitial, object : IUnityAdsLoadListener {
                override fun onUnityAdsAdLoaded(placementId: String?) {
                    loading = false
                }

                override fun onUnityAdsFailedToLoad(
                    placementId: String?,
                    unityAdsLoadError: UnityAds.UnityAdsLoadError?,
                    message: String?,
                ) {
                    loading = false
                }
            })
        }
    }

    override fun showInterstitial(activity: Activity, onDone: (Boolean) -> Unit) {
        // Readiness is looked up by placement id in the SDK; this class keeps no record of a
        // successful load.
        if (UnityAds.isReady(config.unityInterstitial)) {
            UnityAds.show(activity, config.unityInterstitial, object : IUnityAdsShowListener {
                override fun onUnityAdsShowFailure(
                    placementId: String?,
                    unityAdsShowError: UnityAds.UnityAdsShowError?,
                    message: String?,
                ) {
                    onDone(false)
                }

                override fun onUnityAdsShowStart(placementId: String?) {}
                override fun onUnityAdsShowClick(placementId: String?) {}
                override fun onUnityAdsShowComplete(
                    placementId: String?,
                    unityAdsShowCompletionState: UnityAds.UnityAdsShowCompletionState?,
                ) {
                    // Runs for any completion state the SDK reports, so a skipped ad also reports
                    // true.
                    onDone(true)
                }
            })
        } else {
            prepare()
            onDone(false)
        }
    }

    override fun showBanner(activity: Activity, adLayout: ViewGroup) {
        // A 320 by 50 banner; the layout becomes visible only after a load succeeds, and a failed
        // load leaves it as it was.
        val banner = BannerView(activity, config.unityBanner, UnityBannerSize(320, 50)).apply {
            listener = object : BannerView.IListener {
                override fun onBannerLoaded(bannerView: BannerView?) {
                    adLayout.visibility = View.VISIBLE
                }

                override fun onBannerFailedToLoad(
                    bannerView: BannerView?,
                    bannerErrorInfo: BannerErrorInfo?,
                ) {

                }

                override fun onBannerClick(bannerView: BannerView?) {
                }

                override fun onBannerLeftApplication(bannerView: BannerView?) {
                }

            }
        }
        banner.load()
        adLayout.removeAllViews()
        adLayout.addView(banner)
    }

    companion object UnityFactory {
        @SuppressLint("StaticFieldLeak")
        private var instance: UnityAdManager? = null

        fun obtain(context: Context, data: UnityConfig): UnityAdManager {
            return synchronized(this) {
                instance ?: UnityAdManager(context, data).also { instance = it }
            }
        }
    }
}
