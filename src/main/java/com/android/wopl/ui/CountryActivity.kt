/*
 * Shows the channels of one type for one country, narrowed by an optional category, all taken from
 * the response cached in appData. onCreate reads the type, id and title extras, wires the country
 * list and category spinner, then calls loadChannels. Country clicks and spinner picks change
 * countryId or categoryId and rerun loadChannels, which rebuilds the shared categories list behind
 * the spinner. A tap on a channel asks for a quality, shows an interstitial and then plays it; a
 * long press offers a favourite toggle or a report. A receiver registered in onStart and removed
 * in onStop refreshes the player state on "radio" broadcasts.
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
import androidx.recyclerview.widget.RecyclerView
import ui.adapter.ChannelListAdapter
import ui.adapter.CountryAdapter
import com.android.wopl.core.AudioService
import com.android.wopl.model.Category
import com.android.wopl.model.Channel
import com.android.wopl.model.Country
import com.google.android.gms.analytics.HitBuilders
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dao.ChannelDao
import data.AppResponse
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

class CountryActivity : BaseActivity<ActivityCetegoriesBinding>(R.layout.activity_cetegories) {
    @Inject
    lateinit var networkUtil: VolleyRequestHelper
    @Inject
    lateinit var playerUtil: PlayerUtil
    private lateinit var radioReceiver: RadioReceiver
    @Inject
    lateinit var gson: Gson
    @Inject
    lateinit var favDao:ChannelDao
    /**
     * When this is null, loadChannels and refreshCountries do nothing and both lists stay empty.
     */
    private var channelStore: AppResponse? = null
    /**
     * Compared with == against each channel's type, so a missing extra leaves null and only
     * channels whose type equals null pass.
     */
    private var channelType: String? = ""
    /**
     * Stays -1 when the extra is missing; also passed to countryAdapter.selectedId to mark the
     * current country.
     */
    private var countryId: Long = -1
    /**
     * -1 means no category filter in loadChannels.
     */
    private var categoryId: Long = -1
    /**
     * Appended with countryTitle to the analytics screen name, e.g. "Countries" + "~France" +
     * "~All" gives "Countries~France~All".
     */
    private var categoryTitle: String = "~All"
    private var countryTitle: String = ""
    /**
     * The same list instance backs the spinner's ArrayAdapter, so loadChannels edits it in place;
     * index 0 is the "All (Category)" entry.
     */
    private val categories = mutableListOf<Category>()

    private lateinit var countryAdapter: CountryAdapter
    private lateinit var channelAdapter: ChannelListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.appbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.appbar.toolbar.setNavigationOnClickListener(this::onNavigationClick)

        adManager.showBanner(this,binding.meView)
        channelStore = appData.getResponse()
        channelType = intent.getStringExtra("type")
        countryId = intent.getLongExtra("id", -1)
        countryTitle = intent.getStringExtra("title")?.let { "~$it" } ?: ""

        // Create each adapter only if it is not set yet.
        if(!::countryAdapter.isInitialized) {
            countryAdapter = CountryAdapter(countryClickListener,urlUtil)
            countryAdapter.showIndicator = true

        }
        if(!::channelAdapter.isInitialized){
            channelAdapter = ChannelListAdapter(channelClickListener,channelLongClickListener,urlUtil)

        }
        binding.appbar.rvFilter.apply {
            // Countries scroll horizontally in portrait, vertically otherwise
            layoutManager = LinearLayoutManager(
                this@CountryActivity,
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL,
                false
            )
            setHasFixedSize(true)
            adapter = countryAdapter

        }
        // Seeds the "All" entry so the spinner has an item before loadChannels fills in real
        // categories.
        categories.add(Category(-1,"All (Category)"))
        binding.appbar.spinnerFilter.apply {
            adapter = ArrayAdapter(
                this@CountryActivity,
                android.R.layout.simple_spinner_item,
                categories
            ).also {
                it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            }
            this.onItemSelectedListener = categorySelectedListener
        }

        binding.appbar.rvChannels.apply {
            setHasFixedSize(true)
            adapter = channelAdapter
        }
        countryAdapter.selectedId = countryId

        refreshCountries()
        loadChannels()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.exit -> {
            DialogHelper.showExitConfirm(this)
            true
        }
        R.id.search -> {
            startActivity(Intent(this, SearchActivity::class.java))
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        DialogHelper.showMessageIfNew(this, appData)
        DialogHelper.showPlayerState(this,urlUtil,AudioService.currentChannel)

    }

    override fun onStart() {
        super.onStart()
        // A new receiver is made on each start; onStop unregisters it, so the two calls must stay
        // paired.
        radioReceiver = RadioReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("radio")
        registerReceiver(radioReceiver, intentFilter)
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(radioReceiver)
    }

    inner class RadioReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            DialogHelper.showPlayerState(this@CountryActivity,urlUtil,AudioService.currentChannel)

        }
    }

    /**
     * quality holds a JSON string array parsed with Gson. Order: online check, quality dialog,
     * analytics event, interstitial, then playback inside the interstitial callback. Type "r"
     * plays as radio, "v" and "t" as a stream, and any other type plays nothing.
     */
    private val channelClickListener: (Channel) -> Unit = {

        if (DialogHelper.isOnline(this,appData)) {
            val qualities = gson.fromJson<List<String>>(
                it.quality,
                object : TypeToken<List<String>>() {}.type
            )
            if (qualities != null) {
                DialogHelper.showQualityDialog(this,qualities) {selectedQuality->
                    tracker.send(HitBuilders.EventBuilder()
                        .setCategory("Channel")
                        .setAction(it.title + " (${selectedQuality})").setLabel("Play")
                        .build())
                    adManager.showInterstitial(this){success->
                        when (it.type) {
                            "r"-> playerUtil.playRadio(it, selectedQuality, 0)
                            "v", "t"-> playerUtil.playStream(this@CountryActivity,it, selectedQuality, 0)
                        }
                    }



                }
            }
        } else {
            showToast(
                this@CountryActivity,
                getString(R.string.no_conn)
            )
        }


    }
    /**
     * Returns true at once so the long press is consumed; the favourite lookup runs in
     * lifecycleScope, so the options dialog appears only after isSaved returns.
     */
    private val channelLongClickListener: (Channel) -> Boolean = { channel ->
        lifecycleScope.launch {
            val isFav = favDao.isSaved(id = channel.id)

            DialogHelper.showChannelOptions(
                this@CountryActivity,
                channel.title,
                arrayOf(
                    getString(
                        if (isFav) {
                            R.string.remove_favr_opt
                        } else {
                            R.string.add_favr_opt
                        }
                    ),
                    "Report"
                ),

                ) { which ->
                when (which) {
                    // Option 0 toggles using isFav as read when the dialog was built; runBlocking
                    // holds the main thread until the DAO call ends.
                    0 -> runBlocking {
                        if(!isFav){
                            favDao.add(ChannelEntity(channel))
                            showToastRes(this@CountryActivity,R.string.add_favr)

                        }else{
                            favDao.remove(ChannelEntity(channel))
                            showToastRes(this@CountryActivity,R.string.remove_favr)

                        }
                    }
                    1 -> {
                        DialogHelper.showReportChannel(
                            this@CountryActivity,
                            channel,
                            qualities = gson.fromJson<List<String>>(channel.quality,
                                object: TypeToken<List<String>>(){}.type),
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
     * loadChannels first runs with the old categoryId; resetting the spinner to position 0 then,
     * if the position actually changed, makes the selection listener clear the filter and load
     * again.
     */
    private val countryClickListener: (Country) -> Unit = {
        countryId = it.id
        countryTitle = "~${it.title}"
        loadChannels()
        binding.appbar.spinnerFilter.setSelection(0)

    }

    private val categorySelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Position 0 is the "All" entry, so the category filter is turned off.
            if (position < 1) {
                categoryId = -1
                categoryTitle = "~All (Category)"
            } else {
                // Spinner positions index straight into categories because the adapter holds this
                // same list.
                val category = categories[position]
                categoryId = category.id
                categoryTitle = "~${category.title}"

            }
            loadChannels()
        }

        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }

    private fun onNavigationClick(view: View) {
        onBackPressed()
    }

    /**
     * A channel qualifies when its type equals channelType, its couId equals countryId and its
     * status is "yes". Every qualifying channel adds its category to the spinner, but only those
     * in the chosen category are listed. Example: with categoryId 7, a qualifying channel with
     * catId 3 adds category 3 to the spinner but is not shown.
     */
    private fun loadChannels() {
        tracker.setScreenName("Countries" + countryTitle + categoryTitle)
        tracker.send(HitBuilders.ScreenViewBuilder().build())
        channelStore?.let {
            // This local set shadows the field, hence this.categories below.
            val categories = mutableSetOf<Category>()
            val channels = mutableListOf<Channel>()
            // Categories come from every active channel of the country; channels are also filtered by the chosen category
            it.channels.forEach { channel ->
                val isValid = channel.type == channelType && channel.couId == countryId && channel.status == "yes"


                if (isValid) {
                    // A null catTitle shows as "Unknown".
                    categories.add(Category(channel.catId, channel.catTitle ?: "Unknown"))
                }

                // With categoryId -1 every qualifying channel passes; otherwise catId must match
                // exactly.
                val isValidCategory = isValid && (-1L == categoryId || channel.catId == categoryId)

                if (isValidCategory) {
                    channels.add(channel)
                }
            }
            // The list is rebuilt in place rather than replaced, so the spinner adapter keeps
            // seeing it, and notifyDataSetChanged redraws it.
            this.categories.clear()
            this.categories.add(Category(-1,"All (Category)"))
            this.categories.addAll(categories)
            (binding.appbar.spinnerFilter.adapter as ArrayAdapter<*>).notifyDataSetChanged()
            binding.appbar.rvChannels.layoutAnimation =
                AnimationUtils.loadLayoutAnimation(this,R.anim.grid_layout_animation)
            channelAdapter.items = channels
            // The message view shows only when no channel passed the filters.
            binding.appbar.tvMsg.visibility = if (channels.isNotEmpty()) View.GONE else View.VISIBLE
        }

    }

    /**
     * Countries are set once, from the cached response, in onCreate.
     */
    private fun refreshCountries() {
        channelStore?.let {
            countryAdapter.items = it.countries
        }
    }
}
