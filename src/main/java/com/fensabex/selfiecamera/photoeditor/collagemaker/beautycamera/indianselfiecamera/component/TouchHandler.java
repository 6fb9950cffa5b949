/*
 * Drags the view it is attached to. ACTION_DOWN records the finger's screen position, and each
 * ACTION_MOVE shifts the view's translation by the distance moved since then and notifies the
 * listener. Every event returns true, so the view keeps receiving the rest of the gesture.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.component;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with the finger and reports every move to its listener.
 */
public class TouchHandler implements View.OnTouchListener {

    public interface Listener {
        void onUpdate(TouchHandler handler);
    }

    private Listener listener;
    private float lastX;
    private float lastY;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves under the finger, which
                // would skew its local coordinates.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                // The listener is optional and runs after the translation has changed, so it sees
                // the new position.
                if (listener != null) {
                    listener.onUpdate(this);
                }
                return true;
            default:
                return true;
        }
    }
}
