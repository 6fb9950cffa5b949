/*
 * A FrameLayout for one collage cell that keeps its EditState item. After its children draw, it
 * strokes a white border inside its own bounds.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

import model.EditState;

/**
 * One collage cell; draws a white border of borderWidth pixels over its image.
 */
public class GridItemView extends FrameLayout {

    /**
     * In pixels. 0 or less draws no border, and a change appears only after the view is redrawn.
     */
    public int borderWidth;
    public final EditState item;
    private final Paint paint = new Paint();

    public GridItemView(EditState item, Context context) {
        super(context);
        this.item = item;
        setWillNotDraw(false);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super.dispatchDraw puts the border on top of the image.
        super.dispatchDraw(canvas);
        if (borderWidth > 0) {
            paint.setStrokeWidth(borderWidth);
            // Centring the stroke on a rectangle inset by half its width keeps the whole border
            // inside the view. With width 8, the stroke is centred 4 px in and covers 0 to 8 px.
            float half = borderWidth / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
        }
    }
}
