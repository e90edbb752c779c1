package com.android.wopl

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ads.AdManager
import app.ads.DialogHelper
import app.ads.RemoteConfigHelper
import app.ads.SocialIntents
import app.ads.VolleyRequestHelper
import com.android.wopl.core.HDPlayerService
import com.android.wopl.ui.SearchActivity
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import databinding.ActivityMainBinding
import databinding.InputDialogStreamBinding
import fragments.FavouritesFragment
import fragments.LiveTvFragment
import fragments.RadioFragment
import fragments.VideoFragment
import grave.gem.diplomat.R
import helpers.PrefsUtil

/** The home: the live TV, radio, video and favourites tabs, and the app's menu. */
class Main : AppCompatActivity(), GeneratedComponentManager<Any> {

    lateinit var prefs: PrefsUtil
    lateinit var adManager: AdManager
    lateinit var tracker: Tracker
    lateinit var urlUtil: RemoteConfigHelper
    lateinit var gson: Gson
    lateinit var networkUtil: VolleyRequestHelper

    /**
     * This is lazy so the component is built on first use in onCreate, once the activity exists.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }
    private lateinit var binding: ActivityMainBinding

    private val tabs = listOf(
            R.string.tab_tv to ::LiveTvFragment,
            R.string.tab_radio to ::RadioFragment,
            R.string.tab_vod to ::VideoFragment,
            R.string.tab_fav to ::FavouritesFragment)

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Hilt's factory wraps the default one, so injected view models resolve through it.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        (generatedComponent() as MainInjector).inject(this)
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        setSupportActionBar(binding.content.toolbar)
        // Tabs are added in list order, so a tab's position indexes its fragment factory.
        tabs.forEach { (title, _) -> binding.content.tabs.addTab(binding.content.tabs.newTab().setText(title)) }
        // The listener is added after the tabs, so the automatic selection of the first tab does
        // not reach it. The first fragment is shown below.
        binding.content.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Each selection builds a new fragment, so the state of the previous tab is not kept.
            override fun onTabSelected(tab: TabLayout.Tab) = show(tabs[tab.position].second())
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // This runs only on a first start. After recreation the fragment manager restores the
        // shown fragment itself.
        if (savedInstanceState == null) show(LiveTvFragment())
        adManager.showBanner(this, binding.meView)
    }

    override fun onResume() {
        super.onResume()
        tracker.setScreenName("Main")
        tracker.send(HitBuilders.ScreenViewBuilder().build())
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.home, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search -> startActivity(Intent(this, SearchActivity::class.java))
            R.id.play_link -> playLink()
            R.id.settings -> startActivity(Intent(this, Settings::class.java))
            R.id.share -> SocialIntents.shareApp(this, prefs)
            R.id.rate -> SocialIntents.openPlayStore(this, packageName)
            R.id.facebook -> SocialIntents.openFacebookPage(this, prefs)
            R.id.facebook_group -> SocialIntents.openFacebookGroup(this, prefs)
            R.id.web -> SocialIntents.openAppUrl(this, prefs)
            // Without a cached config or app info the item does nothing, but it is still reported
            // as handled.
            R.id.messenger -> prefs.cachedConfig?.appInfo?.let { SocialIntents.openMessenger(this, it, null) }
            R.id.exit -> DialogHelper.showExitConfirm(this)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /** Asks for a link, its user agent and referer, and plays it in the floating player. */
    private fun playLink() {
        // The fields are read when Play is tapped. An empty user agent or referer goes as null,
        // the link as typed.
        val input = InputDialogStreamBinding.inflate(layoutInflater, null, false)
        AlertDialog.Builder(this)
            .setTitle(R.string.play_link)
            .setView(input.root)
            .setPositiveButton(R.string.stream_play) { _, _ ->
                startService(Intent(this, HDPlayerService::class.java).setAction("local")
                    .putExtra("path", input.link.text.toString())
                    .putExtra("ua", input.userAgent.text.toString().ifEmpty { null })
                    .putExtra("ref", input.referer.text.toString().ifEmpty { null }))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
