/*
 * Lets the user search the channel catalogue by text, by channel type chosen in three tabs, and by
 * category and country spinners, and acts on taps in the result list. Every change of query, tab
 * or spinner ends in filterChannels, which rebuilds the result list and both spinner lists from
 * the catalogue and the shared filter fields. The spinner lists are built from the channels that
 * pass the text, type and status tests, so they only offer categories and countries that have
 * matches. A tap asks for a quality and plays the channel after an interstitial, and a long press
 * offers favourite and report options.
 */
package com.android.wopl.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import com.android.wopl.core.AudioService
import com.android.wopl.model.Category
import com.android.wopl.model.Channel
import com.android.wopl.model.Country
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import grave.gem.diplomat.R
import databinding.ActivityMainSBinding
import app.ads.DialogHelper
import util.PlayerUtil
import app.ads.VolleyRequestHelper
import dao.ChannelDao
import entity.ChannelEntity
import extensions.showToastRes
import extensions.showToast
import data.AppResponse
import ui.adapter.ChannelListAdapter
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import kotlin.math.max
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SearchActivity : BaseActivity<ActivityMainSBinding>(R.layout.activity_main_s) {

    @Inject lateinit var gson: Gson
    @Inject lateinit var favDao: ChannelDao
    @Inject lateinit var playerUtil: PlayerUtil
    @Inject lateinit var networkUtil: VolleyRequestHelper

    /**
     * Null until onCreate reads it from appData; filterChannels returns early while it is null.
     */
    private var catalogue: AppResponse? = null
    /**
     * Built once with the click lambdas defined below; each filter run replaces its items.
     */
    private lateinit var channelAdapter: ChannelListAdapter
    private lateinit var radioReceiver: RadioReceiver

    /**
     * Last text from the search view, kept so that tab and spinner changes refilter with the same
     * text.
     */
    private var query: String = ""

    /**
     * Compared with Channel.type: "t" for tab 0, "r" for tab 1 and "v" for tab 2. It starts on the
     * first tab's value, matching the tab TabLayout selects first.
     */
    private var channelType: String = "t"
    /**
     * The ~ labels are joined into the screen name sent on each filter, for example "Search~TV~ALL
     * (Category)~All (Country)" with the starting values.
     */
    private var typeLabel: String = "~TV"
    private var categoryTitle: String = "~ALL (Category)"
    private var countryTitle: String = "~All (Country)"
    /**
     * -1 means no filter, and it matches the id of each list's "All" row.
     */
    private var categoryId: Long = -1
    private var countryId: Long = -1

    /**
     * Backing lists of the spinner adapters; filterChannels clears and refills these same objects.
     */
    private val countries = mutableListOf<Country>()
    private val categories = mutableListOf<Category>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.content.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.content.toolbar.setNavigationOnClickListener { onBackPressed() }

        adManager.showBanner(this, binding.meView)

        catalogue = appData.getResponse()

        if (!::channelAdapter.isInitialized) {
            channelAdapter = ChannelListAdapter(onChannelClick, onChannelLongClick, urlUtil)
        }

        // The order of these tabs must match positions 0, 1 and 2 in tabListener.
        binding.content.tabs.apply {
            addTab(newTab().setIcon(R.drawable.ic_tab_live_tv).setContentDescription(R.string.tab_tv))
            addTab(newTab().setIcon(R.drawable.ic_tab_radio).setContentDescription(R.string.tab_radio))
            addTab(newTab().setIcon(R.drawable.ic_tab_video_library).setContentDescription(R.string.tab_vod))
            addOnTabSelectedListener(tabListener)
        }

        //Country & Category
        countries.add(Country(-1, "All (Country)"))
        // Each list starts with its "All" row at index 0, so the spinners have an entry before the
        // first filter.
        categories.add(Category(-1, "All (Category)"))

        with(binding.content.categorySpinner) {
            adapter = ArrayAdapter(
                this@SearchActivity, android.R.layout.simple_spinner_item, categories
            ).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            }
            onItemSelectedListener = categoryListener
        }

        with(binding.content.countrySpinner) {
            adapter = ArrayAdapter(
                this@SearchActivity, android.R.layout.simple_spinner_item, countries
            ).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            }
            onItemSelectedListener = countryListener
        }

        binding.content.channelList.apply {
            setHasFixedSize(true)
            adapter = channelAdapter
        }

        // First run, so the list shows the matching TV channels before any input and both spinners
        // are seeded.
        filterChannels(query)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.s, menu)

        // Expanded at once and given full width, so the search field is open as soon as the menu
        // appears.
        val searchView = (menu.findItem(R.id.search).actionView as SearchView).apply {
            onActionViewExpanded()
            maxWidth = Int.MAX_VALUE
            queryHint = "Search"
        }

        searchView.setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                // Filters on every keystroke; a null text leaves the query and the list unchanged.
                override fun onQueryTextChange(s: String?): Boolean {
                    if (s != null) {
                        query = s
                        filterChannels(s)
                    }
                    return false
                }
                // Submit takes the same path as a change, so pressing search runs the same filter
                // again.
                override fun onQueryTextSubmit(s: String?): Boolean {
                    if (s != null) {
                        query = s
                        filterChannels(s)
                    }
                    return false
                }
            }
        )
        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()

        DialogHelper.showMessageIfNew(this, appData)

        // Runs on each return to the screen because the receiver only exists between onStart and
        // onStop, so state changes while stopped are not broadcast here.
        DialogHelper.showPlayerState(this, urlUtil, AudioService.currentChannel)
    }

    override fun onStart() {
        super.onStart()

        // A new receiver on each start, paired with the unregister in onStop; it listens only for
        // the "radio" action.
        radioReceiver = RadioReceiver()
        val filter = IntentFilter()
        filter.addAction("radio")
        registerReceiver(radioReceiver, filter)
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(radioReceiver)
    }

    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // A null tab or another position leaves the type as it was but still refilters.
            when (tab?.position) {
                0 -> {
                    channelType = "t"
                    typeLabel = "~TV"
                }

                1 -> {
                    channelType = "r"
                    typeLabel = "~RADIO"
                }

                2 -> {
                    channelType = "v"
                    typeLabel = "~VOD"
                }
            }
            filterChannels(query)
        }
        override fun onTabReselected(tab: TabLayout.Tab?) {}
        override fun onTabUnselected(tab: TabLayout.Tab?) {}
    }

    private val categoryListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            adapterView: AdapterView<*>?, view: View?, position: Int, id: Long
        ) {
            // Position 0 is the "All" row; any other position reads the id and title from the same
            // list the adapter shows.
            if (position < 1) {
                categoryId = -1
                categoryTitle = "~All (Category)"
            } else {
                categoryId = categories[position].id
                categoryTitle = "~${categories[position].title}"
            }
            filterChannels(query)
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    }

    private val countryListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            adapterView: AdapterView<*>?, view: View?, position: Int, id: Long
        ) {
            if (position < 1) {
                countryId = -1
                countryTitle = "~All (Country)"
            } else {
                countryId = countries[position].id
                countryTitle = "~${countries[position].title}"
            }
            filterChannels(query)
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    }

    /**
     * Filters in two passes. The first keeps channels that pass the text, type and status tests,
     * collects their categories and countries, and then applies the category. The second applies
     * the country. For example, with query "news", the radio tab and categoryId 5, a radio channel
     * with status "yes" and "News" in its title adds its category and country to the spinner sets.
     * It stays in the list only if its catId is 5 and, when countryId is not -1, its couId
     * matches.
     */
    private fun filterChannels(newText: String) {

        tracker.setScreenName("Search${typeLabel}${categoryTitle}${countryTitle}")
        tracker.send(HitBuilders.ScreenViewBuilder().build())

        // The query "HDX" switches the wanted status from "yes" to "hide", and below it passes
        // every channel on the text test.
        val wantedStatus = if (newText == "HDX") "hide" else "yes"
        // Until the catalogue has loaded, filtering does nothing and the list stays as
        // it was.
        val response = catalogue ?: return
        // Linked sets drop duplicates as far as Category and Country equality allows and keep
        // first-seen order.
        val filteredCategories = linkedSetOf<Category>()
        val filteredCountries = linkedSetOf<Country>()

        val categoryFiltered = response.channels.filter {
            // Both sides are lowercased, so case is ignored. An empty query matches any channel
            // with a non-null title or description.
            val matchesQuery = newText == "HDX" || it.title?.lowercase()?.contains(newText.lowercase()) == true ||
                    it.description?.lowercase()?.contains(newText.lowercase()) == true
            if (!matchesQuery) return@filter false

            if (it.type != channelType || it.status != wantedStatus) return@filter false

            // Collected before the category test, so the category spinner still lists the other
            // categories while one is chosen.
            filteredCategories.add(Category(it.catId, it.catTitle ?: "Unknown"))

            filteredCountries.add(Country(it.couId, it.couTitle ?: "Unknown"))

            if (categoryId != -1L && it.catId != categoryId) return@filter false

            true
        }

        // The country test comes after collection, so the country spinner keeps its other entries
        // in the same way.
        val finalFiltered = categoryFiltered.filter {
            if (countryId != -1L && it.couId != countryId) return@filter false
            true
        }

        // Both lists are refilled in place because the spinner ArrayAdapters hold these same list
        // objects, and their adapters are told, so the spinners show the new entries. Index 0
        // is always the "All" row, which the listeners map
        // to id -1.
        categories.clear()
        categories.add(Category(-1, "All (Category)"))
        categories.addAll(filteredCategories)
        (binding.content.categorySpinner.adapter as ArrayAdapter<*>).notifyDataSetChanged()

        countries.clear()
        countries.add(Country(-1, "All (Country)"))
        countries.addAll(filteredCountries)
        (binding.content.countrySpinner.adapter as ArrayAdapter<*>).notifyDataSetChanged()

        // Set before the items change, so the new rows animate in.
        binding.content.channelList.layoutAnimation = AnimationUtils.loadLayoutAnimation(
            this, R.anim.grid_layout_animation
        )
        channelAdapter.items = finalFiltered

        // Each spinner then shows the entry of the chosen id, or "All" when it is gone, which
        // clears that filter through its listener.
        binding.content.categorySpinner.selectIfChanged(max(0, categories.indexOfFirst { it.id == categoryId }))
        binding.content.countrySpinner.selectIfChanged(max(0, countries.indexOfFirst { it.id == countryId }))
    }

    /** A selection that is already made is left alone, so its listener does not filter again. */
    private fun Spinner.selectIfChanged(position: Int) {
        if (position != selectedItemPosition) setSelection(position)
    }

    //Channel Click
    private val onChannelClick: (Channel) -> Unit = { channel ->
        if (DialogHelper.isOnline(this, appData)) {
            // channel.quality is parsed as a JSON array of strings. A null result, as from a null
            // field, shows no dialog.
            val qualityType = object : TypeToken<List<String>>() {}.type
            val allQualities: List<String>? = gson.fromJson(channel.quality, qualityType)
            if (allQualities != null) {
                // After the interstitial callback, TV and VOD channels go to playStream and radio
                // channels to playRadio, with the chosen quality index; any other type does
                // nothing.
                DialogHelper.showQualityDialog(this, allQualities) { index ->
                    tracker.send(
                        HitBuilders.EventBuilder().setCategory("Channel").setAction("${channel.title} (${index})")
                            .setLabel("Play").build()
                    )
                    adManager.showInterstitial(this) {
                        when (channel.type) {
                            "t", "v" -> playerUtil.playStream(
                                this, channel, index, 0
                            )

                            "r" -> playerUtil.playRadio(channel, index, 0)
                        }
                    }
                }
            }
        } else showToast(this, getString(R.string.no_conn))
    }

    //Channel Long Click
    private val onChannelLongClick: (Channel) -> Boolean = { channel ->
        lifecycleScope.launch {
            // Read inside the coroutine. The lambda itself returns true right after launching,
            // before the dialog appears. saved is captured, so option 0 acts on the state at the
            // time the dialog opened: add when it was not saved, remove otherwise.
            val saved = favDao.isSaved(channel.id)
            val options = arrayOf(
                getString(if (saved) R.string.remove_favr_opt else R.string.add_favr_opt),
                "Report"
            )
            DialogHelper.showChannelOptions(this@SearchActivity, channel.title, options) {
                when (it) {
                    0 -> runBlocking {
                        if (!saved) {
                            favDao.add(ChannelEntity(channel))
                            showToastRes(this@SearchActivity, R.string.add_favr)
                        } else {
                            favDao.remove(ChannelEntity(channel))
                            showToastRes(this@SearchActivity, R.string.remove_favr)
                        }
                    }

                    // The parsed qualities may be null here, and they are passed on as they are.
                    1 -> {
                        val qualityType = object : TypeToken<List<String>>() {}.type
                        val allQualities: List<String>? = gson.fromJson(channel.quality, qualityType)
                        DialogHelper.showReportChannel(
                            this@SearchActivity,
                            channel,
                            allQualities,
                            appData,
                            networkUtil,
                            urlUtil
                        )
                    }
                }
            }
        }
        true
    }

    /**
     * Inner, so it can reach the activity's urlUtil. Any "radio" broadcast refreshes the player
     * state display.
     */
    inner class RadioReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            DialogHelper.showPlayerState(this@SearchActivity, urlUtil, AudioService.currentChannel)
        }
    }
}
