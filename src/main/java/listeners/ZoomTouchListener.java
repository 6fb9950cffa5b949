/*
 * One finger drags the view by its raw screen movement. A second finger switches to pinch mode,
 * which scales the view by the change in finger spacing since the pinch began.
 */
package listeners;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pinch scales the touched view, one finger drags it.
 */
public class ZoomTouchListener implements View.OnTouchListener {
    private float lastX, lastY, startSpacing, startScale;
    private boolean pinching;

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                // A new gesture always starts as a drag.
                pinching = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Local coordinates shrink as the view grows, so spacings are kept in screen units.
                startScale = view.getScaleX();
                startSpacing = spacing(event) * startScale;
                pinching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching) {
                    if (event.getPointerCount() > 1 && startSpacing > 0) {
                        // With startScale 1 and a spacing of 200, startSpacing is 200. Later, at
                        // scale 1.5, the local spacing is still 200 for a screen spacing of 300,
                        // so the scale stays 1 * 200 * 1.5 / 200 = 1.5.
                        float scale = startScale * spacing(event) * view.getScaleX() / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    // pinching stays set until the next ACTION_DOWN, so after a finger lifts
                    // mid-gesture, moves neither drag nor scale.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        return true;
    }
}
