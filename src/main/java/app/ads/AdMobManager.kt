/*
 * Wraps the Google Mobile Ads SDK as an AdProvider that keeps at most one interstitial loaded and
 * places banners into a layout the caller supplies. A single shared instance comes from the
 * companion obtain method, and its constructor initializes the SDK. prepare starts a load only
 * when none is pending and no ad is held. showInterstitial shows the held ad and, once it is
 * dismissed or fails to show, clears it, reports through the stored onDone callback and calls
 * prepare to fetch the next one. With no ad held, the caller gets false at once while a load
 * starts.
 */
package app.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import model.AdMobConfig

class AdMobManager private constructor(
    private val context: Context,
    private val config: AdMobConfig,
) : AdProvider {

    /**
     * Held from a successful load until it is dismissed or fails to show; null means nothing is
     * ready to show.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * True from the start of a load until either load callback runs, so prepare cannot start a
     * second request meanwhile.
     */
    private var loading = false
    /**
     * Completion callback of the current showInterstitial call; it is cleared right after it runs
     * so it fires at most once.
     */
    private var onDone: ((Boolean) -> Unit)? = null

    init {
        MobileAds.initialize(context)
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder().setTestDeviceIds(listOf("DD22F64A8E2D626F68D85F4269AF17EC")).build())
    }

    private fun loadAd() {
        InterstitialAd.load(
            context,
            config.interstitial,
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitialAd = null
                    loading = false
                    // A failed load reports false to any pending callback and then drops it.
                    onDone?.invoke(false)
                    onDone = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    this@AdMobManager.interstitialAd = interstitialAd
                    loading = false
                }
            },
        )
    }

    override fun prepare() {
        // Skipped while a load is in flight or an ad is already held, so repeated calls send at
        // most one request.
        if (!loading && interstitialAd == null) {
            loading = true
            loadAd()
        }
    }

    override fun showInterstitial(activity: Activity, onDone: (Boolean) -> Unit) {
        this.onDone = onDone
        interstitialAd?.let {
            it.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    interstitialAd = null
                    this@AdMobManager.onDone?.invoke(true)
                    this@AdMobManager.onDone = null
                    // The used ad was cleared above, so prepare starts loading a fresh one for the
                    // next show.
                    prepare()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                    interstitialAd = null
                    this@AdMobManager.onDone?.invoke(false)
                    this@AdMobManager.onDone = null
                    prepare()
                }
            })
            it.show(activity)
        } ?: run {
            // No ad is ready, so a load starts for later and the caller is told false immediately
            // rather than waiting.
            prepare()
            onDone(false)
            this.onDone = null
        }
    }

    override fun showBanner(activity: Activity, adLayout: ViewGroup) {
        // The layout is made visible only after this banner has loaded an ad.
        val adView = AdView(context).apply {
            setAdSize(AdSize.BANNER)
            setAdUnitId(config.banner)
            setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    adLayout.visibility = View.VISIBLE
                }
            })
            val adRequest = AdRequest.Builder().build()
            loadAd(adRequest)
        }
        // Old banners are destroyed and cleared so repeated calls leave exactly one banner in the
        // layout.
        for (i in 0 until adLayout.childCount) (adLayout.getChildAt(i) as? AdView)?.destroy()
        adLayout.removeAllViews()
        adLayout.addView(adView)
    }

    companion object AdMobFactory {
        @SuppressLint("StaticFieldLeak")
        private var instance: AdMobManager? = null

        /**
         * Returns the first instance created, and later calls ignore their context and config;
         * synchronized keeps two threads from building two managers.
         */
        fun obtain(context: Context, data: AdMobConfig): AdMobManager {
            return synchronized(this) {
                instance ?: AdMobManager(context, data).also { instance = it }
            }
        }
    }
}
