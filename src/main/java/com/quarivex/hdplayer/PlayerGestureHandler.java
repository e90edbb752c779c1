package com.quarivex.hdplayer;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns touches into GestureListener calls: taps, and slides that keep the direction they began
 * with. A horizontal slide seeks; a vertical one sets brightness on the left half, volume on the right.
 */
public class PlayerGestureHandler extends GestureDetector.SimpleOnGestureListener {
    private final GestureListener listener;
    private final DisplayMetrics metrics;
    private Boolean horizontal;

    public PlayerGestureHandler(Context context, GestureListener listener) {
        this.listener = listener;
        this.metrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Cleared on each new touch so every gesture picks its own direction.
        horizontal = null;
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        listener.onSingleTap();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        listener.onDoubleTap();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Without the down event the scroll is ignored.
        if (e1 == null) return false;
        // Fixed by the first scroll step for the rest of the gesture; a tie counts as vertical.
        if (horizontal == null) horizontal = Math.abs(distanceX) > Math.abs(distanceY);
        if (horizontal) {
            // distanceX is the previous x minus the current x, so a negative value means the
            // finger moved right.
            listener.onHorizontalSlide(distanceX < 0);
        } else {
            // E.g. from y 1500 to y 1200 on a 2000 px tall screen gives 0.15; downward slides give
            // negative values.
            listener.onVerticalSlide((e1.getY() - e2.getY()) / metrics.heightPixels,
                    e1.getX() < metrics.widthPixels / 2f ? 1 : 0);
        }
        return true;
    }
}
