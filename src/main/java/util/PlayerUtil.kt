package util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.content.ContextCompat
import app.ads.RemoteConfigHelper
import app.ads.VolleyRequestHelper
import com.android.wopl.model.Channel
import helpers.PrefsUtil

/**
 * Starts the players: radio channels in AudioService, TV and video in the floating HDPlayerService,
 * or full screen in HDPlayer where the app may not draw over other apps.
 * Both read the channel, the chosen quality's index and the type from the extras.
 */
class PlayerUtil(
    private val context: Context,
    urlUtil: RemoteConfigHelper,
    prefs: PrefsUtil,
    networkUtil: VolleyRequestHelper,
) {

    fun playRadio(channel: Channel, quality: Int, type: Int) {
        // A foreground-service start: the system stops AudioService if it doesn't call
        // startForeground soon after starting.
        ContextCompat.startForegroundService(context, playIntent(context, AUDIO_SERVICE, channel, quality, type))
    }

    fun playStream(activity: Activity, channel: Channel, quality: Int, type: Int) {
        // Without overlay permission the floating player can't show, so the stream opens full
        // screen in HDPlayer instead.
        if (Settings.canDrawOverlays(activity)) {
            // Only the service start sets the action "stm"; the full-screen activity gets no
            // action.
            activity.startService(playIntent(activity, PLAYER_SERVICE, channel, quality, type).setAction("stm"))
        } else {
            activity.startActivity(playIntent(activity, FULL_PLAYER, channel, quality, type))
        }
    }

    /**
     * Classes are named by string, so renaming a player class means changing these constants.
     * Every player gets the same three extras: "data", "quality" and "type".
     */
    private fun playIntent(from: Context, className: String, channel: Channel, quality: Int, type: Int) =
        Intent().setClassName(from, className)
            .putExtra("data", channel)
            .putExtra("quality", quality)
            .putExtra("type", type)

    private companion object {
        const val AUDIO_SERVICE = "com.android.wopl.core.AudioService"
        const val PLAYER_SERVICE = "com.android.wopl.core.HDPlayerService"
        const val FULL_PLAYER = "com.android.wopl.HDPlayer"
    }
}
