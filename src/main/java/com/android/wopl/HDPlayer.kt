package com.android.wopl

import android.os.Bundle
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import api.StreamResponse
import app.ads.AppController
import app.ads.RemoteConfigHelper
import com.android.volley.Request
import com.android.wopl.model.Channel
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.gson.Gson
import com.quarivex.hdplayer2.ui.HDPlayerView
import dagger.hilt.android.internal.managers.ActivityComponentManager
import extensions.showToastRes
import grave.gem.diplomat.R
import helpers.PrefsUtil
import media.MediaSource
import network.TextRequest
import network.VolleyQueues
import player.ExoPlayerController

/** The full-screen player: a channel's stream, asked of the API as AudioService asks it. */
class HDPlayer : AppCompatActivity() {

    lateinit var prefs: PrefsUtil
    lateinit var urlUtil: RemoteConfigHelper
    lateinit var tracker: Tracker

    val player by lazy { ExoPlayerController.Builder(this).build() }

    override fun onCreate(savedInstanceState: Bundle?) {
        (ActivityComponentManager(this).generatedComponent() as HDPlayerInjector).inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hd_player)
        findViewById<HDPlayerView>(R.id.player).player = player
        tracker.setScreenName("HDPlayer")
        tracker.send(HitBuilders.ScreenViewBuilder().build())
        // Without a channel extra there is nothing to play; the screen finishes and returns in one
        // step.
        val channel = intent.getParcelableExtra<Channel>("data") ?: return finish()
        // This check comes after the screen view is sent, so a refused play is still tracked.
        if (!AppController.canPlay(this, prefs)) return finish()
        // For channel id 42 with no extras this is the base URL plus
        // "stream?id=42&quality=0&type=0".
        val url = "${urlUtil.buildUrl(1)}${channel.id}&quality=${intent.getIntExtra("quality", 0)}&type=${intent.getIntExtra("type", 0)}"
        VolleyQueues.create(this).add(TextRequest(Request.Method.GET, url, { play(it) }, {
            showToastRes(this, R.string.errors_occurred)
            finish()
        }))
    }

    private fun play(res: String?) {
        // A null body, a status other than "ok" or a missing data object all end in "no data
        // found".
        val data = Gson().fromJson(res, StreamResponse::class.java)?.takeIf { it.status == "ok" }?.data
        if (data == null || data.url.isEmpty()) {
            showToastRes(this, R.string.no_data_found)
            return finish()
        }
        val headers = HashMap<String, String>()
        if (data.userAgent.isNotEmpty()) headers["User-Agent"] = data.userAgent
        if (data.referer.isNotEmpty()) headers["Referer"] = data.referer
        // The token's entries are put last, so they override a User-Agent or Referer of the same
        // name.
        TokenDecoder.decode(data.headers)?.let {
            try {
                // A token that fails to decode or parse is dropped, and the stream plays with the
                // other headers.
                headers.putAll(Gson().fromJson(String(Base64.decode(it, Base64.NO_WRAP)), HashMap::class.java) as Map<String, String>)
            } catch (ignored: Exception) {}
        }
        player.setMediaSource(MediaSource(data.url.toUri(), headers = headers))
        player.prepare()
        player.play()
    }

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }
}
