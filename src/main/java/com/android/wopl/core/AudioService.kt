/*
 * Runs audio playback as a foreground service. onCreate posts a notification with a STOP action.
 * onStartCommand reads a Channel plus quality and type extras and, if AppController allows it,
 * startPlayback asks the server for stream details and passes the returned URL and headers to a
 * lazily built ExoPlayerController. Player buffering changes update the same notification, id 1.
 * Errors, a stop intent or a missing channel all end in stopSelf; onDestroy then releases the
 * player, clears the shared currentChannel and sends the "radio" broadcast.
 */
package com.android.wopl.core

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Base64
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import api.StreamResponse
import com.android.volley.Request
import com.android.wopl.TokenDecoder
import com.android.wopl.Main
import com.android.wopl.model.Channel
import grave.gem.diplomat.R
import extensions.showToastRes
import javax.inject.Inject
import media.MediaSource
import network.TextRequest
import player.ExoPlayerController
import player.PlaybackControl
import app.ads.AppController
import helpers.PrefsUtil
import app.ads.RemoteConfigHelper
import app.ads.VolleyRequestHelper

class AudioService : BaseService(), PlaybackControl.Listener {

    @Inject
    lateinit var prefsUtil: PrefsUtil
    @Inject
    lateinit var urlUtil: RemoteConfigHelper
    @Inject
    lateinit var networkUtil: VolleyRequestHelper

    /**
     * Built on first access and registers this service as its listener, so buffering and error
     * callbacks reach the methods below.
     */
    private val player by lazy {
        ExoPlayerController
                .Builder(this)
                .build()
                .apply { addListener(this@AudioService) }
    }
    private var notificationBuilder: NotificationCompat.Builder? = null
    private var notificationManager: NotificationManager? = null
    /**
     * Both are copied from the start intent's extras and sent as query parameters; they are 0 when
     * the extra is absent.
     */
    private var quality = 0
    private var mediaType = 0

    override fun onPlayStarted(playbackControl: PlaybackControl?) {
        super.onPlayStarted(playbackControl)
    }

    override fun onBufferingChanged(playbackControl: PlaybackControl?, isBuffering: Boolean) {
        // Shows an indeterminate bar while buffering, and setProgress(0, 0, false) removes it
        // again. This does nothing before onCreate has stored the builder.
        notificationBuilder?.run {
            setProgress(0, 0, isBuffering)
            notificationManager?.notify(1, build())
        }

    }

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationIntent = Intent(this, Main::class.java)
        notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Targets this same service with action "stop", so pressing STOP arrives in onStartCommand
        // and ends the service.
        val stopIntent = Intent(this, AudioService::class.java)
        stopIntent.action = ACTION_STOP
        val builder = NotificationCompat.Builder(
            applicationContext,
            getString(R.string.notification_channel_id_r))
            .setContentTitle(getString(R.string.app_name))
            .setSmallIcon(R.drawable.ic_noti_hd)
            .setColor(ContextCompat.getColor(this, R.color.primaryColor))
            .setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(false)
            .setProgress(0, 0, true)
            .setOnlyAlertOnce(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .addAction(NotificationCompat.Action.Builder(
                null,
                "STOP",
                PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE))
                .build())
        // Every later notify call reuses id 1, so updates replace this foreground notification
        // instead of adding new ones.
        startForeground(1, builder.build())
        notificationBuilder = builder
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing clears currentChannel before the broadcast goes out, so receivers reading it
        // see null.
        releasePlayer()
        radioBroadcast()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent does nothing. START_NOT_STICKY below keeps the system from restarting the
        // service with a null intent after it is killed.
        intent?.let {
            when (it.action) {
                ACTION_STOP -> stopSelf()
                else -> {
                    // Overwrites the shared channel on each start, so a second start switches
                    // streams within the same running service.
                    currentChannel = intent.getParcelableExtra("data")
                    quality = intent.getIntExtra("quality", 0)
                    mediaType = intent.getIntExtra("type", 0)

                    currentChannel?.let { channel ->
                        when {
                            AppController.canPlay(this, prefsUtil) -> startPlayback(channel)
                            else -> stopSelf()
                        }
                    } ?: stopSelf()
                }
            }
        }

        return START_NOT_STICKY
    }

    private fun startPlayback(channel: Channel) {
        // Sent after currentChannel already holds the new channel, so receivers can read it before
        // the stream request finishes.
        radioBroadcast()
        notificationBuilder?.run {
            setContentText("You're listening to \"${channel.title}\"")
            setStyle(NotificationCompat.BigTextStyle().bigText("You're listening to \"${channel.title}\""))
            notificationManager?.notify(1, build())
        }

        // For example, channel id 42 with quality 2 and type 0 gives the prefix from buildUrl(1)
        // followed by "42&quality=2&type=0".
        networkUtil.addRequest(TextRequest(
            Request.Method.GET,
            "${urlUtil.buildUrl(1)}${channel.id}&quality=$quality&type=$mediaType",
            { res: String? ->
                val response = networkUtil.gson.fromJson(res, StreamResponse::class.java)
                when {
                    response == null -> {
                        showToastRes(this, R.string.errors_occurred)
                        stopSelf()
                    }
                    response.status == "ok" -> {
                        // An empty value leaves that header out instead of sending it blank.
                        val headerMap = HashMap<String, String>()
                        if (response.data.userAgent.isNotEmpty()) {
                            headerMap["User-Agent"] = response.data.userAgent
                        }

                        if (response.data.referer.isNotEmpty()) {
                            headerMap["Referer"] = response.data.referer
                        }

                        // Extra headers arrive as Base64-encoded JSON
                        TokenDecoder.decode(response.data.headers)?.let { data ->
                            try {
                                // These entries are merged after User-Agent and Referer, so a
                                // decoded header with the same name replaces them. A parse failure
                                // is ignored and the two earlier headers stay.
                                headerMap.putAll(networkUtil.gson.fromJson(String(Base64.decode(
                                    data,
                                    Base64.NO_WRAP), Charsets.UTF_8), MutableMap::class.java) as MutableMap<String, String>)
                            } catch (ignored: Exception) {}
                        }

                        // A response with status "ok" but an empty URL is treated the same as a
                        // missing result.
                        if (response.data.url.isNotEmpty()) {
                            player.setMediaSource(MediaSource(response.data.url.toUri(), headers = headerMap))
                            player.prepare()
                            player.play()
                        } else {
                            showToastRes(this, R.string.no_data_found)
                            stopSelf()
                        }
                    }
                    else -> {
                        showToastRes(this, R.string.no_data_found)
                        stopSelf()
                    }
                }
            },
            { error ->
                if (!networkUtil.handleSslError(error)) {
                    // The toast is skipped when handleSslError reports that it handled the error,
                    // but the service stops in either case.
                    showToastRes(this, R.string.errors_occurred)
                }

                stopSelf()
            }
        ))
    }

    override fun onError(playbackControl: PlaybackControl?, error: CharSequence?) {
        stopSelf()
        showToastRes(this, R.string.errors_occurred)
    }

    override fun onPlayerReady() {
        super.onPlayerReady()
    }

    private fun radioBroadcast() {
        sendBroadcast(Intent().apply { action = "radio" })
    }

    /**
     * Removes the notification along with foreground state and clears currentChannel, which other
     * code reads through the companion object.
     */
    private fun releasePlayer() {
        player.release()
        stopForeground(true)
        currentChannel = null
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        /**
         * Lives in the companion, so it outlives any one service instance. It is null before the
         * first start and after release.
         */
        var currentChannel: Channel? = null
        private const val ACTION_STOP = "stop"
    }
}
