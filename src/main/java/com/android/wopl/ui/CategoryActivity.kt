/*
 * Shows the channels of one media type within a chosen category, with a country spinner to narrow
 * them down. onCreate takes the cached response from appData, the "type" extra and the starting
 * category from "EXTRA_OBJC", then fills the category strip and channel list. Clicking a category
 * or picking a spinner entry updates categoryId or countryId and calls refreshList, which rebuilds
 * both the channel list and the spinner's countries. Clicking a channel leads to a quality dialog,
 * tracking, an interstitial and then playback; a long click offers a favorite toggle or a report.
 * A receiver registered in onStart and unregistered in onStop refreshes the player state on
 * "radio" broadcasts.
 */
package com.android.wopl.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.wopl.core.AudioService
import com.android.wopl.model.Category
import com.android.wopl.model.Channel
import com.android.wopl.model.Country
import com.google.android.gms.analytics.HitBuilders
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ui.adapter.CategoryAdapter
import ui.adapter.ChannelListAdapter
import data.AppResponse
import dao.ChannelDao
import databinding.ActivityCetegoriesBinding
import entity.ChannelEntity
import extensions.showToast
import extensions.showToastRes
import grave.gem.diplomat.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.ads.AppController
import app.ads.DialogHelper
import util.PlayerUtil
import app.ads.VolleyRequestHelper

/**
 * Everything is filtered in memory from dataSource; no network request is made to load the list.
 */
class CategoryActivity : BaseActivity<ActivityCetegoriesBinding>(R.layout.activity_cetegories) {

    @Inject
    lateinit var gson: Gson
    @Inject
    lateinit var playerUtil: PlayerUtil
    @Inject
    lateinit var networkUtil: VolleyRequestHelper
    @Inject
    lateinit var favDao: ChannelDao

    private lateinit var radioReceiver: RadioReceiver
    private var dataSource: AppResponse? = null
    private lateinit var catAdapter: CategoryAdapter
    private lateinit var channelAdapter: ChannelListAdapter

    /**
     * Set from the "type" intent extra in onCreate; filterCategories and refreshList keep only
     * items whose type equals it.
     */
    private var type: String? = ""
    private var categoryId: Long = -1
    /**
     * -1 disables the country filter in refreshList; any other value keeps only channels with that
     * couId.
     */
    private var countryId: Long = -1

    /**
     * Both titles are appended to the tracker screen name, e.g. "Categories~News~All (Country)".
     */
    private var categoryTitle = ""
    private var countryTitle = "~All"

    /**
     * Backing list of the spinner adapter, so refreshList edits it in place rather than replacing
     * it; index 0 is always the "All (Country)" entry.
     */
    private var countries: MutableList<Country> = ArrayList()

    /**
     * channel.quality holds a JSON array of strings; if parsing yields null, no dialog appears and
     * nothing plays.
     */
    private val channelClickListener: (Channel) -> Unit = { channel ->
        if (DialogHelper.isOnline(this, appData)) {
            val qList = gson.fromJson<List<String>>(channel.quality, object : TypeToken<List<String>>() {}.type)
            if (qList != null) DialogHelper.showQualityDialog(this, qList) { onQualityChosen(channel, it) }
        } else {
            showToast(this, getString(R.string.no_conn))
        }
    }

    /**
     * favDao is queried inside a coroutine, so the dialog opens later, while the lambda returns
     * true at once to consume the long click.
     */
    private val channelLongClick: (Channel) -> Boolean = { channel ->
        lifecycleScope.launch {
            val isSaved = favDao.isSaved(channel.id)
            DialogHelper.showChannelOptions(this@CategoryActivity, channel.title, arrayOf(
                    getString(if (isSaved) R.string.remove_favr_opt else R.string.add_favr_opt),
                    "Report")) { onFavoriteActionChosen(channel, isSaved, it) }
        }
        true
    }

    /**
     * After the list is rebuilt, the spinner is moved back to entry 0; if that changes the
     * selection, countrySelectListener clears countryId and rebuilds the list again.
     */
    private val categoryClickListener: (Category) -> Unit = { category ->
        categoryId = category.id
        categoryTitle = "~${category.title}"

        refreshList()
        binding.appbar.spinnerFilter.setSelection(0)
    }

    private val countrySelectListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Position 0 is the placeholder entry, so it removes the country filter instead of
            // reading countries[0].
            if (position < 1) {
                countryId = -1
                countryTitle = "~All (Country)"
            } else {
                // Spinner positions map straight onto countries because the adapter is backed by
                // that list.
                val country = countries[position]
                countryId = country.id
                countryTitle = "~${country.title}"
            }
            refreshList()
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * With no response loaded, the category strip keeps whatever items it already had.
     */
    private fun filterCategories() {
        val data = dataSource ?: return

        val filtered = data.categories.filter { it.type == type }
        catAdapter.items = filtered
    }

    private fun refreshList() {
        // The screen view is sent before the null check, so it is logged even when there is no
        // data.
        tracker.setScreenName("Categories$categoryTitle$countryTitle")
        tracker.send(HitBuilders.ScreenViewBuilder().build())

        val data = dataSource ?: return

        val foundCountries = mutableSetOf<Country>()
        val channels = ArrayList<Channel>()
        data.channels.forEach {
            var okay = false
            // A channel qualifies by type, category and status "yes"; its country joins the
            // spinner before the country filter runs. Example: the category has channels from
            // countries 3 and 5 and countryId is 5, so the spinner lists both but only country 5's
            // channels are shown.
            if (it.type == type && it.catId == categoryId && it.status == "yes") {
                // A null couTitle appears as "Unknown" in the spinner.
                foundCountries.add(Country(it.couId, it.couTitle ?: "Unknown"))

                if(countryId == -1L || it.couId == countryId) {
                    okay = true
                }
            }
            if (okay) channels.add(it)
        }

        // The spinner entries become the placeholder followed by the countries found, in the order
        // the channels first introduced them.
        countries.clear()
        countries.add(Country(-1, "All (Country)"))
        countries.addAll(foundCountries)
        (binding.appbar.spinnerFilter.adapter as ArrayAdapter<*>).notifyDataSetChanged()

        // The layout animation is set before the new items arrive so the rebuilt list animates in.
        binding.appbar.rvChannels.layoutAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.grid_layout_animation)
        channelAdapter.items = channels
        // The message view appears only when no channel passes the filters.
        binding.appbar.tvMsg.visibility = if (channels.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.appbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.appbar.toolbar.setNavigationOnClickListener { onBackPressed() }

        // Show Ad
        adManager.showBanner(this, binding.meView)

        // May be null; both filterCategories and refreshList then return without changing the
        // lists.
        dataSource = appData.getResponse()

        type = intent.getStringExtra("type")

        // The adapters are only created if they do not exist yet, so the listeners and urlUtil are
        // bound once per instance.
        if (!::catAdapter.isInitialized) {
            catAdapter = CategoryAdapter(categoryClickListener, urlUtil).apply {
                showIndicator = true
            }
        }
        if (!::channelAdapter.isInitialized) {
            channelAdapter = ChannelListAdapter(channelClickListener, channelLongClick, urlUtil)
        }

        binding.appbar.rvFilter.apply {
            // Portrait lays the category strip out horizontally; any other orientation lays it out
            // vertically.
            layoutManager = LinearLayoutManager(this@CategoryActivity, if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                LinearLayoutManager.HORIZONTAL else LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            adapter = catAdapter
        }

        // The placeholder is added before the adapter is attached so the spinner starts with entry
        // 0 in place.
        countries.add(Country(-1, "All (Country)"))
        binding.appbar.spinnerFilter.apply {
            adapter = ArrayAdapter<Country>(this@CategoryActivity, android.R.layout.simple_spinner_item, countries).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            }
            onItemSelectedListener = countrySelectListener
        }

        binding.appbar.rvChannels.apply {
            setHasFixedSize(true)
            adapter = channelAdapter
        }

        // The starting category is required; without it the screen shows an error toast and
        // closes.
        val category = intent?.getParcelableExtra<Category>("EXTRA_OBJC")
        if (category != null) {
            categoryId = category.id
            catAdapter.selectedId = categoryId
            categoryTitle = "~${category.title}"
            filterCategories()
            refreshList()
        } else {
            showToast(this, getString(R.string.errors_occurred))
            onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    /**
     * Search and exit are consumed here; other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search -> {
                startActivity(Intent(this, SearchActivity::class.java))
            }
            R.id.exit -> DialogHelper.showExitConfirm(this)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the player state is current when the user returns from another
        // screen.
        DialogHelper.showMessageIfNew(this, appData)
        DialogHelper.showPlayerState(this, urlUtil, AudioService.currentChannel)
    }

    override fun onStart() {
        super.onStart()
        // A new receiver is made on each start, which pairs with the unregister call in onStop.
        radioReceiver = RadioReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("radio")
        registerReceiver(radioReceiver, intentFilter)
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(radioReceiver)
    }

    /**
     * pos is the index picked in the quality dialog; playback waits until the interstitial's
     * callback runs.
     */
    private fun onQualityChosen(channel: Channel, pos: Int) {
        tracker.send(HitBuilders.EventBuilder().setCategory("Channel")
                .setAction("${channel.title} ($pos)")
                .setLabel("Play").build())
        adManager.showInterstitial(this) { onPlayChosen(channel, pos) }
    }

    private fun onPlayChosen(channel: Channel, pos: Int) {
        // "r" channels go to the radio player, "t" and "v" to the stream player, and any other
        // type is ignored.
        when(channel.type) {
            "r" -> playerUtil.playRadio(channel, pos, 0)
            "t", "v" -> playerUtil.playStream(this, channel, pos, 0)
        }
    }

    private fun onFavoriteActionChosen(channel: Channel, isSaved: Boolean, opt: Int) {
        when(opt) {
            0 -> {
                // runBlocking waits for the DAO call to finish before showing the toast.
                runBlocking {
                    // isSaved was read when the dialog opened, so option 0 applies the action that
                    // its label offered.
                    if (!isSaved) {
                        favDao.add(ChannelEntity(channel))
                        showToastRes(this@CategoryActivity, R.string.add_favr)
                    } else {
                        favDao.remove(ChannelEntity(channel))
                        showToastRes(this@CategoryActivity, R.string.remove_favr)
                    }
                }
            }
            // Option 1 is "Report"; the quality list is parsed again here and passed to the report
            // dialog.
            1 -> DialogHelper.showReportChannel(this, channel, gson.fromJson<List<String>>(channel.quality,
                    object : TypeToken<List<String>>() {}.type), appData, networkUtil, urlUtil)
        }
    }

    inner class RadioReceiver : BroadcastReceiver() {
        /**
         * Each "radio" broadcast updates the player state shown on this screen.
         */
        override fun onReceive(context: Context, intent: Intent) {
            DialogHelper.showPlayerState(this@CategoryActivity, urlUtil, AudioService.currentChannel)
        }
    }
}
