package com.quarivex.hdplayer;

/** What PlayerGestureHandler makes of the touches on HDPlayerView. */
public interface GestureListener {
    void onSingleTap();

    /**
     * Called on each scroll step; slideForward when the finger moved right since the last step.
     */
    void onHorizontalSlide(boolean slideForward);

    /** distanceY: upward slide since the gesture began, as a fraction of the screen height; screenHalf 1 = brightness, 0 = volume. */
    void onVerticalSlide(float distanceY, int screenHalf);

    void onDoubleTap();
}
