/*
 * Hosts a video surface, subtitles, buffering and error views and a PlayerController inside one
 * frame, and keeps them in step with an attached PlaybackControl and its ExoPlayer. The layout is
 * inflated once in init, the surface view is created and put in the aspect-ratio frame, and the
 * layout's placeholder is swapped for the controller. Setting `player` moves the surface, cue and
 * listener links from the old player to the new one. A single inner ComponentListener then gets
 * player, controller, click and layout callbacks and routes them back to the view's update
 * methods. Key, touch and trackball input decide when the controller is shown or hidden.
 */
package com.quarivex.hdplayer2.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Looper
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.SubtitleView
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.video.VideoDecoderGLSurfaceView
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.quarivex.hdplayer2.R
import controller.PlayerController
import player.PlaybackControl

class HDPlayerView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    companion object {
        // Integer codes for the kind of video surface built in init; any value other than 0, 2, 3
        // or 4 falls through to a plain SurfaceView.
        private const val SURFACE_TYPE_NONE = 0
        private const val SURFACE_TYPE_SURFACE_VIEW = 1
        private const val SURFACE_TYPE_TEXTURE_VIEW = 2
        private const val SURFACE_TYPE_SPHERICAL_GL_SURFACE_VIEW = 3
        private const val SURFACE_TYPE_VIDEO_DECODER_GL_SURFACE_VIEW = 4
    }

    /**
     * One shared instance acts as listener for the player, the ExoPlayer, the controller, the
     * surface view's clicks and TextureView layout changes, so adding and removing it must always
     * use this same object.
     */
    private val componentListener by lazy { ComponentListener() }

    // Controller Views
    var controllerShowTimeoutMs = PlayerControlView.DEFAULT_SHOW_TIMEOUT_MS
        set(value) {
            field = value
            // Only a visible controller is re-shown, so the new timeout takes effect right away; a
            // hidden one picks it up on its next showController call.
            if (controller.isVisible) {
                refreshController()
            }
        }
    var controllerHideOnTouch = true
    var controllerAutoShow = true
    var controllerHideDuringAds = true
    /**
     * Built on first use; init puts it in place of the layout placeholder, but the player setter
     * and the show and hide paths use it whether or not it was placed.
     */
    private val controller by lazy { PlayerController(context, null, 0, attrs) }

    // Content Frame
    var surfaceType = SURFACE_TYPE_SURFACE_VIEW
    private var aspectRatioFrame: AspectRatioFrameLayout? = null
    var surfaceView: View? = null
    /**
     * Rotation in degrees last reported for a TextureView; a non-zero value means the
     * layout-change listener is registered on the surface view.
     */
    private var videoRotation = 0
    private var surfaceViewIgnoresVideoAspectRatio = false
    private var loadingView: View? = null

    // More Views
    var adOverlayFrameLayout: FrameLayout? = null
    var overlayFrameLayout: FrameLayout? = null
    private var errorMessageView: TextView? = null
    private var bufferingView: View? = null
    var subtitleView: SubtitleView? = null
    /**
     * Set by ACTION_DOWN so that only an ACTION_UP that follows a recorded down counts as a click.
     */
    private var touchDown = false

    // Snippets (Methods, properties)
    private fun showLoadingView() = setViewVisibility(loadingView, true)

    init {
        // In the layout editor only a logo is shown and every view reference stays null, so
        // methods that assert on aspectRatioFrame will throw there.
        if (!setupEditModePreview()) {

            View.inflate(context, R.layout.hd_player_view, this)
            // Lets child views such as the controller take focus before this frame does.
            descendantFocusability = FOCUS_AFTER_DESCENDANTS

            aspectRatioFrame = findViewById(R.id.exo_content_frame)
            if (aspectRatioFrame != null) aspectRatioFrame!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT

            loadingView = findViewById(R.id.exo_shutter)

            // Setting up video frame
            if (aspectRatioFrame == null || surfaceType == SURFACE_TYPE_NONE) {
                surfaceView = null
            } else {
                surfaceView = when (surfaceType) {
                    SURFACE_TYPE_TEXTURE_VIEW -> TextureView(context)
                    SURFACE_TYPE_SPHERICAL_GL_SURFACE_VIEW -> SphericalGLSurfaceView(context)
                    SURFACE_TYPE_VIDEO_DECODER_GL_SURFACE_VIEW -> VideoDecoderGLSurfaceView(context)
                    else -> SurfaceView(context)
                }.apply {
                    // Index 0 in addView below puts the surface beneath every other child of the
                    // content frame, so subtitles and overlays draw on top of the video.
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    setOnClickListener(componentListener)
                    // setOnClickListener makes a view clickable, so clickability is turned off
                    // again afterwards and touches reach this frame's onTouchEvent.
                    isClickable = false
                }
                aspectRatioFrame!!.addView(surfaceView, 0)
            }
            surfaceViewIgnoresVideoAspectRatio = false

            // Setting up ad overlay frame if available
            adOverlayFrameLayout = findViewById(R.id.exo_ad_overlay)

            // Setting up exoplayer overlay frame
            overlayFrameLayout = findViewById(R.id.exo_overlay)

            // Setting Subtitle View
            subtitleView = findViewById<SubtitleView?>(R.id.exo_subtitles).also { subtitleView ->
                if (subtitleView != null) {
                    subtitleView.setUserDefaultStyle()
                    subtitleView.setUserDefaultTextSize()
                }
            }

            // Setting up the buffering view
            bufferingView = findViewById(R.id.exo_buffering)
            // The buffering spinner starts hidden until the player reports buffering.
            setViewVisibility(bufferingView, false)

            // Setting Error Message
            this.errorMessageView = findViewById<TextView>(R.id.exo_error_message).apply {
                if (this == null) return@apply
                visibility = GONE
                setTextColor(Color.WHITE)
                // A click on the error text hides it and tells the player's listeners it is ready
                // again; see onErrorViewClicked.
                setOnClickListener(::onErrorViewClicked)
            }

            // The placeholder in the layout is replaced by the controller view
            val placeholderView = findViewById<View>(R.id.exo_controller_placeholder)
            if (placeholderView != null) {
                // Ensure internal controller view has the ID R.id.exo_controller
                controller.id = R.id.exo_controller

                // Now replace our placeholder with this full view inside the hierarchy
                controller.layoutParams = placeholderView.layoutParams

                (placeholderView.parent as ViewGroup).apply {
                    // The controller takes the placeholder's child index and layout params, so it
                    // keeps the placeholder's position and stacking order in the layout.
                    val index = indexOfChild(placeholderView)
                    removeView(placeholderView)
                    addView(controller, index)
                }

                // Hide the controller and add component listener
                controller.apply {
                    // The controller starts hidden and forwards its events to componentListener;
                    // the player setter decides later whether to show it.
                    hideImmediately()
                    setPlayerListener(componentListener)
                }
            }
        }
    }

    private fun setupEditModePreview(): Boolean {

        // Preview only case
        if (isInEditMode) {
            // Clears every reference that init would otherwise fill in, so nothing later finds a
            // half-built hierarchy in preview mode.
            aspectRatioFrame = null
            loadingView = null
            surfaceView = null
            surfaceViewIgnoresVideoAspectRatio = false
            subtitleView = null
            bufferingView = null
            errorMessageView = null
            adOverlayFrameLayout = null
            overlayFrameLayout = null

            ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.exo_edit_mode_logo))
                setBackgroundColor(Color.BLACK)
                addView(this)
            }
            // true tells init to skip inflating the real layout.
            return true
        }
        return false
    }

    var player: PlaybackControl? = null
        set(playbackControl) {
            // Both the caller and the ExoPlayer's application looper must be the main looper,
            // because the surface and views are touched directly from player callbacks.
            Assertions.checkState(Looper.myLooper() == Looper.getMainLooper())
            Assertions.checkArgument(playbackControl?.exoPlayer == null || playbackControl?.exoPlayer!!.applicationLooper == Looper.getMainLooper())

            // Application Player instance same as older one.
            if (player === playbackControl) return

            // Remove component listener for old control
            player?.removeListener(componentListener)
            // Remove Exoplayer listener from player
            player?.exoPlayer?.apply {
                removeListener(componentListener)

                // Remove texture view from player if it's a TextureView
                if (surfaceView is TextureView) {
                    clearVideoTextureView(surfaceView as TextureView)
                } else if (surfaceView is SurfaceView) { // Remove surface view if it's a SurfaceView
                    clearVideoSurfaceView(surfaceView as SurfaceView)
                }
            }

            // Old subtitles are cleared before the switch so cues from the previous player don't
            // stay on screen.
            subtitleView?.setCues(null)
            // The field is assigned before the calls below because they all read the new value
            // through the `player` getter.
            field = playbackControl

            // Set this player instance to media controller
            controller.setPlayer(player)

            updateBufferingVisibility()
            // With no message this hides the error view, so an error from the previous player is
            // not carried over.
            updateErrorMessage()
            player?.let { player ->
                player.exoPlayer?.apply {
                    // The surface is attached only when the player allows
                    // COMMAND_SET_VIDEO_SURFACE; otherwise the view stays without video output.
                    if (isCommandAvailable(Player.COMMAND_SET_VIDEO_SURFACE)) {
                        if (surfaceView is TextureView) {
                            setVideoTextureView(surfaceView as TextureView?)
                        } else if (surfaceView is SurfaceView) {
                            setVideoSurfaceView(surfaceView as SurfaceView?)
                        }
                    }
                }

                if (subtitleView != null) {
                    player.exoPlayer?.let { player ->
                        if (player.isCommandAvailable(Player.COMMAND_GET_TEXT)) {
                            subtitleView!!.setCues(player.currentCues)
                        }
                    }
                }

                player.exoPlayer?.addListener(componentListener)
                player.addListener(componentListener)
                // With a new player the controller is shown only if shouldShowController or an
                // indefinite display asks for it; a null player hides it instead.
                maybeShowController(false)
            } ?: hideController()
        }

    var resizeMode: Int
        @AspectRatioFrameLayout.ResizeMode
        get() {
            // Throws if the content frame is missing, as in edit mode or a layout without
            // exo_content_frame.
            Assertions.checkStateNotNull(aspectRatioFrame)
            return aspectRatioFrame!!.resizeMode
        }
        set(@AspectRatioFrameLayout.ResizeMode resizeMode) {
            Assertions.checkStateNotNull(aspectRatioFrame)
            aspectRatioFrame!!.resizeMode = resizeMode
        }

    fun setAspectRatioListener(listener: AspectRatioFrameLayout.AspectRatioListener?) {
        Assertions.checkStateNotNull(aspectRatioFrame)
        aspectRatioFrame!!.setAspectRatioListener(listener)
    }

    private fun hideController() = controller.hide()

    @SuppressLint("InlinedApi")
    private fun isDpadKey(keyCode: Int?): Boolean {
        // A null key code matches none of these, so a null event is not treated as a D-pad key.
        return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_UP_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
    }

    private fun isPlayingAd(): Boolean {
        // Counts as playing an ad only while an ad is current and playWhenReady is set, so a
        // paused ad does not hide the controller.
        return player?.exoPlayer != null && player?.exoPlayer!!.isPlayingAd && player?.exoPlayer!!.playWhenReady
    }

    private fun onErrorViewClicked(view: View) {
        updateErrorMessage()
        player?.notifyListeners { it.onPlayerReady() }
    }

    private fun maybeShowController(isForced: Boolean) {
        if (isPlayingAd() && controllerHideDuringAds) return

        // A controller shown with no timeout (showTimeoutMs <= 0) is refreshed again, so it keeps
        // its indefinite state as player state changes.
        val wasShowingIndefinitely = controller.isVisible && controller.showTimeoutMs <= 0
        val shouldShowIndefinitely = shouldShowController()
        // Example: not forced, controller hidden, player paused on a non-empty timeline, so
        // shouldShowIndefinitely is true and the controller is shown with timeout 0.
        if (isForced || wasShowingIndefinitely || shouldShowIndefinitely) {
            showController(shouldShowIndefinitely)
        }
    }

    private fun shouldShowController(): Boolean {

        // Consider show whenever player reference is null
        if (player?.exoPlayer == null) return true

        val playbackState = player!!.exoPlayer!!.playbackState
        // Auto-show needs controllerAutoShow and media in the timeline, plus a player that is
        // idle, ended or not set to play; a playing player gets a timed show only when forced.
        return (controllerAutoShow &&
                !player!!.exoPlayer!!.currentTimeline.isEmpty &&
                (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED ||
                        !Assertions.checkNotNull(player!!.exoPlayer)!!.playWhenReady))
    }

    private fun showController(showIndefinitely: Boolean) = controller.run {
        // A timeout of 0 keeps the controller up until it is hidden explicitly; otherwise
        // controllerShowTimeoutMs applies.
        showTimeoutMs = if (showIndefinitely) 0 else controllerShowTimeoutMs
        show()
    }

    fun refreshController() {
        showController(shouldShowController())
    }

    private fun setViewVisibility(view: View?, isVisible: Boolean) = view?.run { visibility = if (isVisible) VISIBLE else GONE }

    fun toggleController(): Boolean {
        // Returns whether the toggle was handled; without a player nothing happens and false is
        // returned.
        if (player == null) return false
        if (controller.isVisible) {
            // With controllerHideOnTouch false, a tap on a visible controller is not handled and
            // it stays visible.
            if (controllerHideOnTouch) {
                controller.hide()
                return true
            }
            return false
        }
        maybeShowController(true)
        return true
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // While an ad is current, keys skip the controller logic entirely, even if the ad is
        // paused.
        if (player?.exoPlayer != null && player?.exoPlayer!!.isPlayingAd) return super.dispatchKeyEvent(event)
        val isDpadKey = isDpadKey(event?.keyCode)

        // Capture focus till controller is shown
        if (isDpadKey && !controller.isVisible) {
            maybeShowController(true)
            return true
        }
        // Media keys go to the controller first and only then to normal view dispatch; any handled
        // key also re-shows the controller so it does not time out during navigation.
        return if (controller.dispatchMediaKeyEvent(event!!) || super.dispatchKeyEvent(event)) {
            maybeShowController(true)
            true
        } else {
            // An unhandled D-pad key still brings up the controller even though false is returned.
            if (isDpadKey) maybeShowController(true)
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // If player not set
        if (player == null) return false

        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDown = true
                // The down event is consumed so the matching ACTION_UP is delivered to this view.
                return true
            }
            MotionEvent.ACTION_UP -> {
                if (touchDown) {
                    touchDown = false
                    // performClick keeps accessibility click handling and toggles the controller;
                    // the UP event itself still returns false.
                    performClick()
                }
            }
        }
        return false
    }

    override fun onTrackballEvent(event: MotionEvent?): Boolean {
        // If Player not initialized
        if (player == null) return false

        // Any trackball motion shows the controller with a forced show and is consumed.
        maybeShowController(true)
        return true
    }

    override fun performClick(): Boolean {
        super.performClick()
        // super.performClick runs the click listeners and accessibility events, but the return
        // value comes from toggleController alone.
        return toggleController()
    }

    private fun updateBufferingVisibility() = bufferingView?.run {
        // The spinner shows only when the PlaybackControl is buffering and set to play; buffering
        // while paused keeps it hidden.
        visibility = if (player?.let { it.playbackState == Player.STATE_BUFFERING && it.playWhenReady } == true) VISIBLE else GONE
    }

    private fun updateControllerForAds() {
        // During a playing ad the controller is hidden when controllerHideDuringAds is set;
        // otherwise the usual auto-show rules apply.
        if (isPlayingAd() && controllerHideDuringAds) {
            hideController()
        } else {
            maybeShowController(false)
        }
    }

    private fun updateErrorMessage(message: CharSequence? = null) {
        errorMessageView?.let { textView ->
            if (message.isNullOrEmpty()) {
                setViewVisibility(textView, false)
                return
            }
            // Update text value
            textView.text = context.getString(R.string.error_generic, message)

            // Show loading view
            showLoadingView()
            setViewVisibility(textView, true)
        }
    }

    fun applyAspectRatio(aspectRatioFrame: AspectRatioFrameLayout?, aspectRatio: Float) {
        // A null frame makes this a no-op, as in edit mode.
        aspectRatioFrame?.setAspectRatio(aspectRatio)
    }

    private fun applyTextureRotation(textureView: TextureView, rotation: Int) {
        val transformMatrix = Matrix()
        val textureViewWidth = textureView.width.toFloat()
        val textureViewHeight = textureView.height.toFloat()
        // With zero size or no rotation the matrix stays identity, which also clears any earlier
        // rotation transform.
        if (textureViewWidth != 0f && textureViewHeight != 0f && rotation != 0) {
            val pivotX = (textureViewWidth / 2f)
            val pivotY = (textureViewHeight / 2f)
            // Rotate texture view in center of it
            transformMatrix.postRotate(rotation.toFloat(), pivotX, pivotY)
            val originalSurfaceRect = RectF(0f, 0f, textureViewWidth, textureViewHeight)
            val rotatedSurfaceRect = RectF()
            // Find out dimension of rotated surface
            transformMatrix.mapRect(rotatedSurfaceRect, originalSurfaceRect)

            // Scale the rotated surface back to the view bounds
            transformMatrix.postScale(
                    textureViewWidth / rotatedSurfaceRect.width(),
                    textureViewHeight / rotatedSurfaceRect.height(),
                    pivotX, pivotY
            )
        }

        // Finally apply transformation to surface
        textureView.setTransform(transformMatrix)
    }

    private inner class ComponentListener : View.OnClickListener, PlayerController.Listener, PlaybackControl.Listener,
            Player.Listener, View.OnLayoutChangeListener {
        /**
         * Reused as a scratch object for Timeline.getPeriod lookups, so none are allocated per
         * callback.
         */
        private val period: Timeline.Period = Timeline.Period()
        /**
         * Uid of the period that the last non-empty track groups belonged to; it is cleared when
         * the timeline empties or playback moves to another window.
         */
        private var lastPeriodUid: Any? = null

        override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
            val basePlayer = Assertions.checkNotNull(player?.exoPlayer)
            val timeline = basePlayer.currentTimeline
            if (timeline.isEmpty) lastPeriodUid = null
            else if (!basePlayer.currentTrackGroups.isEmpty) {
                // Remember the period that the current tracks belong to
                lastPeriodUid = timeline.getPeriod(basePlayer.currentPeriodIndex, period, true).uid
            } else if (lastPeriodUid != null) {
                // With no tracks now, the saved period is kept only while the player is still in
                // the window that contains it; if the period is gone or the window changed it is
                // dropped.
                val periodIndex = timeline.getIndexOfPeriod(lastPeriodUid!!)
                if (periodIndex != C.INDEX_UNSET) {
                    val lastWindowIndex = timeline.getPeriod(periodIndex, period).windowIndex
                    if (basePlayer.currentWindowIndex == lastWindowIndex) {
                        return
                    }
                }
                lastPeriodUid = null
            }
        }

        override fun onRenderedFirstFrame() {
            // Hides the shutter that onPlayStarted and updateErrorMessage show.
            loadingView?.visibility = View.GONE
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            // Example: 1920x1080 with square pixels gives 1.78; a zero width or height falls back
            // to 1.0.
            var videoAspectRatio = if (videoSize.height == 0 || videoSize.width == 0) 1.0f
            else (videoSize.width * videoSize.pixelWidthHeightRatio) / videoSize.height

            if (surfaceView is TextureView) {
                if(videoSize.unappliedRotationDegrees == 90 || videoSize.unappliedRotationDegrees == 270) {
                    // A TextureView is rotated by this view, so for 90 or 270 degrees the frame's
                    // ratio is inverted, for example 1.78 becomes 0.5625.
                    videoAspectRatio = 1 / videoAspectRatio
                }
                if (videoRotation != 0) {
                    // The old listener is removed before videoRotation changes, so it is never
                    // registered twice and is gone once rotation returns to 0.
                    surfaceView!!.removeOnLayoutChangeListener(this)
                }
                videoRotation = videoSize.unappliedRotationDegrees
                if (videoRotation != 0) {
                    // The matrix depends on the view's size, so a rotated TextureView is
                    // recomputed on every layout change.
                    surfaceView!!.addOnLayoutChangeListener(this)
                }
                applyTextureRotation(surfaceView as TextureView, videoRotation)
            }

            // When the surface ignores the video's ratio, 0f is passed instead of the computed
            // value.
            applyAspectRatio(aspectRatioFrame, if (surfaceViewIgnoresVideoAspectRatio) 0f else videoAspectRatio)
        }

        override fun onCues(cues: List<Cue>) {
            subtitleView?.onCues(cues)
        }

        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            // On a jump into a playing ad the controller is hidden immediately rather than waiting
            // for the next show.
            if (this@HDPlayerView.isPlayingAd() && controllerHideDuringAds) hideController()
        }

        override fun onPlayStarted(playbackControl: PlaybackControl?) {
            showLoadingView()
            // Called without a message, so a new playback start hides any error text shown before.
            updateErrorMessage()
        }

        override fun onBufferingChanged(playbackControl: PlaybackControl?, isBuffering: Boolean) {
            // This follows the buffering flag alone, without the playWhenReady condition used in
            // updateBufferingVisibility.
            bufferingView?.visibility = if (isBuffering) View.VISIBLE else View.GONE
            // Shutter visibility also updates for ad state
            updateControllerForAds()
        }

        override fun onClick(v: View?) {
            // Clicks on the surface view toggle the controller as a tap on this frame does.
            toggleController()
        }

        override fun onLayoutChange(
                view: View?,
                left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // Only registered on a TextureView with non-zero rotation, so the cast holds; the
            // rotation is reapplied for the new size.
            applyTextureRotation(view as TextureView, videoRotation)
        }

        override fun onError(playbackControl: PlaybackControl?, error: CharSequence?) {
            // A null or empty error hides the error view, and any other text shows it with the
            // shutter.
            updateErrorMessage(error)
        }
    }

}
