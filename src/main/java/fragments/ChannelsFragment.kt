package fragments

import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import app.ads.DialogHelper
import app.ads.VolleyRequestHelper
import com.android.wopl.model.Channel
import com.google.android.gms.analytics.HitBuilders
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dao.ChannelDao
import entity.ChannelEntity
import extensions.showToast
import extensions.showToastRes
import grave.gem.diplomat.R
import kotlinx.coroutines.launch
import util.PlayerUtil

/**
 * A home tab that lists channels: a tap plays the channel as the browse screens play it (quality
 * dialog, interstitial, then the radio service or the floating player).
 */
abstract class ChannelsFragment(@LayoutRes layoutId: Int) : BaseFragment(layoutId) {

    lateinit var gson: Gson
    lateinit var favDao: ChannelDao
    lateinit var playerUtil: PlayerUtil
    lateinit var networkUtil: VolleyRequestHelper

    /**
     * quality holds a JSON array of strings. A null or empty quality gives null; malformed JSON
     * throws from Gson.
     */
    protected fun qualities(channel: Channel): List<String>? =
        gson.fromJson(channel.quality, object : TypeToken<List<String>>() {}.type)

    protected fun play(channel: Channel) {
        val activity = requireActivity()
        // When offline, say so and stop before any dialog, event or ad.
        if (!DialogHelper.isOnline(activity, prefs)) {
            showToast(activity, getString(R.string.no_conn))
            return
        }
        // With no quality list there is nothing to choose from, so nothing plays.
        val qualities = qualities(channel) ?: return
        // pos is the index of the chosen entry in qualities. For example, picking the second of
        // ["HD","SD"] gives 1, which the player receives as the quality.
        DialogHelper.showQualityDialog(activity, qualities) { pos ->
            tracker.send(HitBuilders.EventBuilder().setCategory("Channel")
                    .setAction("${channel.title} ($pos)")
                    .setLabel("Play").build())
            // Playback waits for the interstitial's callback instead of starting alongside the ad.
            adManager.showInterstitial(activity) {
                // A type other than "r", "t" or "v" plays nothing, with no message.
                when (channel.type) {
                    "r" -> playerUtil.playRadio(channel, pos, 0)
                    "t", "v" -> playerUtil.playStream(activity, channel, pos, 0)
                }
            }
        }
    }

    /** Adds or removes the favourite, with the toast that says which. */
    protected fun toggleFavourite(channel: Channel, isSaved: Boolean) {
        // Runs in lifecycleScope: if the fragment is destroyed before the DAO call returns, the
        // launch is cancelled and no toast shows.
        lifecycleScope.launch {
            if (isSaved) favDao.remove(ChannelEntity(channel)) else favDao.add(ChannelEntity(channel))
            showToastRes(requireContext(), if (isSaved) R.string.remove_favr else R.string.add_favr)
        }
    }
}
