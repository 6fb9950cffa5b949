/*
 * Wraps a GestureDetector as a touch listener. onTouch feeds each event to the detector, and
 * subclasses implement the two swipe callbacks.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.component;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns horizontal flings over a view into onSwipeLeft and onSwipeRight.
 */
public abstract class GestureTouchListener implements View.OnTouchListener {

    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;
    private final GestureDetector detector;

    public GestureTouchListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouch return true, so the view keeps sending the
                // rest of the gesture and onFling can fire.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                float dx = end.getX() - start.getX();
                // A fling counts only if it moves at least 100 px sideways, moves more sideways
                // than vertically, and reaches at least 100 px per second horizontally. For
                // example, a 150 px move left with 40 px of vertical drift fires onSwipeLeft.
                if (Math.abs(dx) < SWIPE_DISTANCE || Math.abs(dx) < Math.abs(end.getY() - start.getY())
                        || Math.abs(velocityX) < SWIPE_VELOCITY) {
                    return false;
                }
                if (dx < 0) {
                    onSwipeLeft();
                } else {
                    onSwipeRight();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public abstract void onSwipeLeft();

    public abstract void onSwipeRight();
}
