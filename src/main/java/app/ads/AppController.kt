package app.ads

import android.content.Context
import helpers.PrefsUtil

/**
 * The one check the players make before they play.
 */
object AppController {

    /** Playback needs what the app knows already: a loaded catalogue and a network. */
    @JvmStatic
    fun canPlay(context: Context, prefs: PrefsUtil): Boolean =
        prefs.getResponse() != null && DialogHelper.isOnline(context, prefs)
}
