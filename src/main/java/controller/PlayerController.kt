package controller

import android.content.Context
import android.util.AttributeSet
import com.google.android.exoplayer2.PlaybackPreparer
import com.google.android.exoplayer2.ui.PlayerControlView
import player.PlaybackControl

/** The player view's controls: ExoPlayer UI's PlayerControlView driven through a PlaybackControl. */
class PlayerController(context: Context, attrs: AttributeSet?, defStyleAttr: Int, playbackAttrs: AttributeSet?) :
    PlayerControlView(context, attrs, defStyleAttr, playbackAttrs) {

    /** Told when the controls show or hide. */
    interface Listener : VisibilityListener {
        /**
         * The empty default lets an implementation leave this method out.
         */
        override fun onVisibilityChange(visibility: Int) {}
    }

    fun setPlayer(playbackControl: PlaybackControl?) {
        // A null control clears both the player and the preparer.
        super.setPlayer(playbackControl?.exoPlayer)
        // Play on an idle player (not started yet, or stopped by an error) loads it again through the control.
        setPlaybackPreparer(playbackControl?.let { control -> PlaybackPreparer { control.prepare() } })
    }

    /**
     * This adds a listener rather than replacing one, so each call registers one more.
     */
    fun setPlayerListener(listener: Listener) = addVisibilityListener(listener)

    fun hideImmediately() = hide()
}
