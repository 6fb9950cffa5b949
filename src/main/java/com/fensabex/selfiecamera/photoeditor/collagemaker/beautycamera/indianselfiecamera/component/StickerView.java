/*
 * An ImageView whose image is placed by stickerMatrix rather than by layout. onLayout sizes and
 * centres the image once, and touch gestures post translations or scales onto the same matrix.
 * getStickerBounds maps the drawable's rectangle through stickerMatrix and is used both to draw
 * the edit frame and to hit-test touches. The listener is told about removal, selection and front
 * order. inEdit, set by the owner, decides whether the frame and handles are drawn and respond to
 * touch.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A sticker over the photo: drag to move, drag the bottom-right handle to scale, tap the
 * top-left handle to delete. Touching it selects it and brings it to the front.
 */
public class StickerView extends ImageView {

    public interface StickerOperationListener {
        void onRemove();

        void onBringToFront(StickerView view);

        void onSelect(StickerView view);
    }

    /**
     * Each handle is drawn with a radius of half this value. A touch within this many pixels of a
     * corner on both axes counts as on that handle.
     */
    private static final float HANDLE = 40;
    private final Matrix stickerMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StickerOperationListener listener;
    private boolean inEdit;
    /**
     * Ensures the initial placement happens only once, so later layouts do not undo the user's
     * moves and scaling.
     */
    private boolean placed;
    /**
     * Decided on the down event and kept for the whole gesture.
     */
    private boolean scaling;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        paint.setStrokeWidth(3);
    }

    public void setOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /**
     * The sticker's corners on screen: left, top, right, bottom.
     */
    public RectF getStickerBounds() {
        Drawable d = getDrawable();
        // With no drawable, the rectangle is an empty one at the origin mapped through the matrix.
        RectF rect = new RectF(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
        stickerMatrix.mapRect(rect);
        return rect;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable d = getDrawable();
        if (!placed && d != null && getWidth() > 0) {
            // Starts centred at a third of the view's width.
            float scale = getWidth() / 3f / Math.max(1, d.getIntrinsicWidth());
            stickerMatrix.setScale(scale, scale);
            // For example, a 600 px wide drawable in a 900 px view is scaled by 0.5 and moved 300
            // px to the right.
            stickerMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2,
                    (getHeight() - d.getIntrinsicHeight() * scale) / 2);
            setImageMatrix(stickerMatrix);
            placed = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (inEdit) {
            RectF r = getStickerBounds();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawRect(r, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(r.left, r.top, HANDLE / 2, paint);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(r.right, r.bottom, HANDLE / 2, paint);
        }
    }

    private static boolean near(float x, float y, float px, float py) {
        // A square test, not a circle: with HANDLE at 40, a touch up to 39 px off a corner on each
        // axis still hits.
        return Math.abs(x - px) < HANDLE && Math.abs(y - py) < HANDLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        RectF r = getStickerBounds();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is checked first, so a touch near the top-left corner deletes
                // the sticker even though it also falls inside it.
                if (inEdit && near(x, y, r.left, r.top)) {
                    if (listener != null) {
                        listener.onRemove();
                    }
                    return true;
                }
                // Handles work only while the sticker is in edit mode. A sticker that is not being
                // edited is moved by a touch anywhere inside it.
                scaling = inEdit && near(x, y, r.right, r.bottom);
                if (!scaling && !r.contains(x, y)) {
                    // Lets the touch reach the sticker or photo below.
                    return false;
                }
                // onSelect lets the owner clear the other stickers' frames. Front order is raised
                // both through the listener and by bringToFront below.
                if (listener != null) {
                    listener.onSelect(this);
                    listener.onBringToFront(this);
                }
                bringToFront();
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scaling) {
                    // The scale follows the finger's distance from the sticker's centre. Dragging
                    // the handle from 100 px to 150 px away scales by 1.5 about the centre, which
                    // keeps the sticker in place.
                    float oldSize = (float) Math.hypot(lastX - r.centerX(), lastY - r.centerY());
                    float newSize = (float) Math.hypot(x - r.centerX(), y - r.centerY());
                    // Skips scaling when the previous point was exactly at the centre, which would
                    // otherwise divide by zero.
                    if (oldSize > 0) {
                        stickerMatrix.postScale(newSize / oldSize, newSize / oldSize, r.centerX(), r.centerY());
                    }
                } else {
                    stickerMatrix.postTranslate(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                setImageMatrix(stickerMatrix);
                invalidate();
                return true;
            default:
                // Up and cancel also return true, so this view keeps the gesture. scaling is set
                // again on the next down event.
                return true;
        }
    }
}
