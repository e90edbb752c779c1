/*
 * Drives one ExoPlayer instance behind PlaybackControl. It turns each PlaybackMediaSource into an
 * ExoPlayer media source chosen by inferred content type, and hands the list to the player on
 * prepare(). Player callbacks arrive in PlayerEventListener: state changes become buffering
 * notifications, behind-live-window errors restart preparation from the default position, and
 * other errors save the position and send a localized message. Every listener notification goes
 * through a snapshot of the listener list and a FIFO queue, so a notification raised inside
 * another one runs after it finishes. windowIndex and positionMs are saved on release and on
 * errors, cleared when the sources are replaced, and read by prepare().
 */
package player

import android.annotation.SuppressLint
import android.content.Context
import android.util.Pair
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.Player
import hdp.R
import media.PlaybackMediaSource
import java.util.ArrayDeque
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max

class ExoPlayerController(builder: Builder): PlaybackControl {

    /**
     * The player, the data source factories and the string lookups all use the application context
     * rather than the builder's context.
     */
    private val appContext = builder.context.applicationContext

    private val eventListener by lazy { PlayerEventListener() }

    // -1 means no saved window to resume from
    private var windowIndex = -1
    /**
     * Read only when windowIndex is not -1, so C.TIME_UNSET is never passed to seekTo.
     */
    private var positionMs = C.TIME_UNSET

    /**
     * Kept separately because createMediaSource replaces its default request headers for each
     * item.
     */
    private val httpDataSourceFactory = DefaultHttpDataSource.Factory()
    /**
     * Wraps the HTTP factory, so the DASH, SmoothStreaming, HLS and progressive sources all send
     * the headers set there; RTSP does not use it.
     */
    private val dataSourceFactory = DefaultDataSourceFactory(appContext, httpDataSourceFactory)
    /**
     * Copy-on-write lets removeListener remove entries while iterating and lets notifyListeners
     * copy the list without locking.
     */
    private val listeners = CopyOnWriteArrayList<ListenerHolder>()
    /**
     * A non-empty queue means a drain loop in enqueueAction is already running.
     */
    private val pendingActions = ArrayDeque<Runnable>()
    private val trackSelectionParameters by lazy { com.google.android.exoplayer2.trackselection.DefaultTrackSelector.ParametersBuilder(appContext).build() }
    private val trackSelector by lazy { com.google.android.exoplayer2.trackselection.DefaultTrackSelector(appContext).apply { setParameters(trackSelectionParameters) } }
    /**
     * The renderers factory prefers extension renderers over platform decoders when both can play
     * a format.
     */
    private val player: SimpleExoPlayer by lazy { SimpleExoPlayer.Builder(appContext,
        com.google.android.exoplayer2.DefaultRenderersFactory(appContext).setExtensionRendererMode(com.google.android.exoplayer2.DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)).setTrackSelector(trackSelector).build() }

    /**
     * setMediaSource clears this first, so it holds at most one source.
     */
    private val mediaSources = mutableListOf<MediaSource>()

    private var errorMessage: String? = null

    private val errorMessageProvider by lazy { ErrorMessageProvider() }

    /**
     * Touching player here builds the lazy player, track selector and parameters as soon as the
     * controller is created.
     */
    init {
        player.addListener(eventListener)
        player.addAnalyticsListener(com.google.android.exoplayer2.util.EventLogger(trackSelector))
    }
    private fun isBehindLiveWindow(exception: ExoPlaybackException): Boolean {
        // only source errors can be caused by falling behind the live window
        if (exception.type != ExoPlaybackException.TYPE_SOURCE) return false
        // Walks the whole cause chain, so a BehindLiveWindowException wrapped in other exceptions
        // still counts.
        var cause: Throwable? = exception.sourceException
        while (cause != null) {
            if (cause is BehindLiveWindowException) return true
            cause = cause.cause
        }
        return false
    }
    // Runs actions in order; actions queued while one is running wait until it finishes.
    private fun enqueueAction(runnable: Runnable) {
        // Checked before adding: an empty queue means no drain is running and this call must start
        // one.
        val isBusyProcessing = pendingActions.isNotEmpty()
        pendingActions.addLast(runnable)
        if (isBusyProcessing) return
        while (pendingActions.isNotEmpty()) {
            // The running action stays at the head until it returns, so a nested enqueueAction
            // sees a non-empty queue and only appends. For example, if A notifies B, the queue is
            // [A, B]; A finishes, is removed, then B runs.
            pendingActions.peekFirst()?.run()
            pendingActions.removeFirst()
        }
    }
    private fun notifyStateChanged(){
        // Both player callbacks route here, and listeners get true only while the state is
        // STATE_BUFFERING.
        notifyListeners { listener -> listener.onBufferingChanged(this, player.playbackState == Player.STATE_BUFFERING) }
    }
    private fun savePlaybackPosition() {
        windowIndex = player.currentWindowIndex
        // Clamped so a negative content position is never saved.
        positionMs = max(0L, player.contentPosition)
    }
    private fun resetPosition() {
        windowIndex = -1
        positionMs = C.TIME_UNSET
    }
    private fun createMediaSource(mediaSource: PlaybackMediaSource): MediaSource {
        val builder = MediaItem.Builder().setUri(mediaSource.uri)
        // Only Widevine is configured, with multi-session enabled and the item's license URL and
        // request headers.
        mediaSource.drm?.let { drm ->
            builder.setDrmUuid(C.WIDEVINE_UUID).setDrmLicenseUri(drm.licenseUrl).setDrmLicenseRequestHeaders(drm.requestProperties).setDrmMultiSession(true)
        }
        val mediaItem = builder.build()

        // Called before the source is built so the HTTP data source factory sends this item's headers
        // once it starts loading.
        httpDataSourceFactory.setDefaultRequestProperties(mediaSource.headers)
        // The extension overrides what the URI suggests, and any type outside these five throws
        // IllegalStateException from error().
        return when (val type = com.google.android.exoplayer2.util.Util.inferContentType(mediaSource.uri, mediaSource.extension)) {
            C.TYPE_DASH -> DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            C.TYPE_SS -> SsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            C.TYPE_RTSP -> RtspMediaSource.Factory().createMediaSource(mediaItem)
            C.TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            C.TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            else -> error("Unsupported type: $type")
        }
    }
    /**
     * A null exception changes nothing; only the string half of the provider's pair is stored and
     * sent.
     */
    private fun updateErrorMessage(exception: ExoPlaybackException?) {
        exception?.let {
            errorMessage = errorMessageProvider.getErrorMessage(exception).second
            notifyError(errorMessage)
        }
    }

    override val exoPlayer: Player get() {
        return player
    }

    override val playbackState: Int get() {
        return player.playbackState
    }

    override val playWhenReady: Boolean get() = player.playWhenReady

    /**
     * Null or empty messages are dropped, so listeners never get an empty onError from this
     * method.
     */
    fun notifyError(errorMsg: CharSequence?) {
        errorMsg?.let {
            if (it.isNotEmpty())
                notifyListeners { listener -> listener.onError(this, it) }
        }
    }

    override fun play() {
        player.play()
    }

    override fun release() {
        // The position is captured before the player call so it can be restored by the next
        // prepare().
        savePlaybackPosition()
        player.release()
    }

    override fun prepare() {
        // Queued before the seek and prepare calls below.
        notifyListeners { it.onPlayStarted(this) }
        val haveResumePosition = windowIndex != -1
        if (haveResumePosition) {
            player.seekTo(windowIndex, positionMs)
        }
        // With a saved position the seek above is kept by passing false; without one the player
        // starts at the default position.
        player.setMediaSources(mediaSources, !haveResumePosition)
        player.getMediaItemAt(0).buildUpon().build()
        player.prepare()
    }

    override fun isPlaying(): Boolean {
        return player.isPlaying
    }

    override fun addListener(listener: PlaybackControl.Listener) {
        // ListenerHolder equality compares the wrapped listener, so registering the same listener
        // twice keeps one entry.
        listeners.addIfAbsent(ListenerHolder(listener))
    }

    override fun removeListener(listener: PlaybackControl.Listener) {
        listeners.forEach { if (it.listener == listener) {
            // Deactivating before removal makes snapshots already taken by notifyListeners skip
            // this listener.
            it.deactivate()
            listeners.remove(it)
        } }
    }

    override fun notifyListeners(action: (PlaybackControl.Listener) -> Unit) {
        // The snapshot is taken now, so a listener added after this call misses this event even if
        // the action runs later.
        val snapshot = CopyOnWriteArrayList(listeners)
        enqueueAction { invokeListeners(snapshot, action) }
    }

    private fun invokeListeners(
        listenerSnapshot: CopyOnWriteArrayList<ListenerHolder>,
        action: (PlaybackControl.Listener) -> Unit
    ) {
        listenerSnapshot.forEach { it.notifyListener(action) }
    }

    override fun setMediaSource(mediaSource: PlaybackMediaSource) {
        // Clearing also drops any saved position, so the next prepare() starts the new source from
        // its default position.
        clearMediaSources()
        mediaSources.add(createMediaSource(mediaSource))
    }

    override fun pause() {
        player.pause()
    }

    fun clearMediaSources() {
        mediaSources.clear()
        resetPosition()
    }

    private inner class PlayerEventListener : Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            notifyStateChanged()
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, playbackState: Int) {
            notifyStateChanged()
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            if (isBehindLiveWindow(error)) {
                // The saved position is dropped, so prepare() passes true to setMediaSources and
                // starts from the default position.
                resetPosition()
                prepare()
            } else {
                // The position is kept so a later prepare() can resume where the error happened.
                savePlaybackPosition()
                updateErrorMessage(error)
            }
        }

    }

    private class ListenerHolder(val listener: PlaybackControl.Listener) {
        /**
         * Once set, notifyListener ignores every later action for this holder.
         */
        private var released = false

        fun notifyListener(action: ((PlaybackControl.Listener) -> Unit)?) {
            if (!released) {
                action?.invoke(listener)
            }
        }

        fun deactivate() {
            released = true
        }

        override fun equals(other: Any?): Boolean {
            // Equality and hashCode both come from the wrapped listener, so addIfAbsent and remove
            // match holders by the listener they wrap.
            return this === other || (other is ListenerHolder && listener == other.listener)
        }

        override fun hashCode(): Int {
            return listener.hashCode()
        }
    }

    private inner class ErrorMessageProvider {
        @SuppressLint("SwitchIntDef")
        fun getErrorMessage(throwable: ExoPlaybackException): Pair<Int, String> {
            var errorString = appContext.getString(R.string.hdp_error_unknown)
            if (throwable.type == ExoPlaybackException.TYPE_RENDERER) {
                val cause = throwable.rendererException
                if (cause is MediaCodecRenderer.DecoderInitializationException) {
                    errorString = if (cause.codecInfo == null) {
                        when {
                            cause.cause is MediaCodecUtil.DecoderQueryException -> appContext.getString(
                                R.string.hdp_error_querying_decoders
                            )
                            cause.secureDecoderRequired -> appContext.getString(
                                    R.string.hdp_error_no_secure_decoder,
                                    cause.mimeType
                            )
                            else -> appContext.getString(
                                R.string.hdp_error_no_decoder,
                                cause.mimeType
                            )
                        }
                    } else {
                        appContext.getString(R.string.hdp_error_instantiating_decoder, cause.codecInfo!!.name)
                    }
                }
            } else {
                errorString = appContext.getString(R.string.hdp_error_unknown)
            }
            return Pair.create(0, errorString)
        }

    }

    /**
     * Carries only the context that the controller's constructor reads.
     */
    class Builder(val context: Context) {

        fun build(): ExoPlayerController = ExoPlayerController(this)
    }
}
