package player;

import com.quarivex.hdplayer.HDPlayerView;

/** What HDPlayerView tells its owner (HDPlayerService). */
public interface PlayerCallback {
    /**
     * Every method except onPause has no default, so every owner must implement it.
     */
    void onError(HDPlayerView view, Exception e);

    void onRetry(HDPlayerView view);

    /** A source is being prepared: the player starts buffering. */
    void onBufferingStarted(HDPlayerView view);

    /** The player is ready. */
    void onBufferingEnded(HDPlayerView view);

    /** Playback was started (resumed) from the controls. */
    void onPlaybackStarted(HDPlayerView view);

    /** Playback was paused from the controls. */
    default void onPause(HDPlayerView view) {
    }

    void onPlaybackEnded(HDPlayerView view);

    /**
     * Passes the state after the change: true when entering full screen.
     */
    void onFullscreenChanged(boolean fullscreen);

    /** A vertical slide on the brightness side, as a fraction of the screen height. */
    void onBrightnessChanged(float brightness);

    void onDoubleTap();

    /** The drag handle was touched: the window is about to be resized. */
    void onResizeStart();

    /** The drag handle moved by (w, h) pixels since onResizeStart. */
    void onResize(int w, int h);

    void onClose();
}
