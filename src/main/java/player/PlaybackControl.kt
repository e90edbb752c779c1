/*
 * Sets the playback contract for this package: transport calls, media source setup, read-only
 * player state and listener registration. Listener implementers must supply onError and
 * onBufferingChanged, while onPlayStarted and onPlayerReady default to doing nothing.
 */
package player

import media.PlaybackMediaSource
import com.google.android.exoplayer2.Player

interface PlaybackControl {

    val exoPlayer: Player

    val playbackState: Int

    val playWhenReady: Boolean

    fun play()

    fun release()

    fun prepare()

    fun isPlaying(): Boolean

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)

    fun notifyListeners(action: (Listener) -> Unit)

    fun setMediaSource(mediaSource: PlaybackMediaSource)

    fun pause()

    interface Listener {
        fun onError(playbackControl: PlaybackControl?, errorMsg: CharSequence?)
        fun onBufferingChanged(playbackControl: PlaybackControl?, isBuffering: Boolean)
        fun onPlayStarted(playbackControl: PlaybackControl?){}
        fun onPlayerReady(){}
    }
}
