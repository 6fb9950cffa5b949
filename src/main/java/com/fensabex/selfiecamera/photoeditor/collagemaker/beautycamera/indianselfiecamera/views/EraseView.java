/*
 * Edits a mutable copy of the set bitmap, sized exactly to it. A static copy of the unedited image
 * serves both as the restore source and as what mode 5 shows. Each touch-down pushes a full
 * snapshot onto the undo list and empties the redo list, and undo and redo swap the current bitmap
 * with the top of one list. Touch edits apply only when enabled and only in modes 1, 2 or 4, at a
 * point offset pixels above the finger.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows a bitmap at its own size and edits it by touch: 1 erases along the finger, 2 clears the
 * touched colour region, 4 paints the original back, 5 only shows the original faintly.
 */
public class EraseView extends View {
    /** The image as last set, shared with the overlay view that shows it in mode 5. */
    private static Bitmap original;
    private Bitmap bitmap;
    private final ArrayList<Bitmap> undoList = new ArrayList<>();
    private final ArrayList<Bitmap> redoList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode, radius = 28, offset, threshold = 30;
    private boolean touchEditing;
    private float lastX, lastY;
    private boolean touching;

    public EraseView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setColor(Color.RED);
        cursorPaint.setStrokeWidth(3);
    }

    public void setImageBitmap(Bitmap bmp) {
        // Static, so setting an image on any instance replaces the restore source for every
        // instance.
        original = bmp.copy(Bitmap.Config.ARGB_8888, false);
        bitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
        undoList.clear();
        redoList.clear();
        // The view's size follows the bitmap, so layout must be redone.
        requestLayout();
        invalidate();
    }

    public void setMODE(int mode) {
        this.mode = mode;
        // Mode 5 measures by the original rather than by the edited bitmap.
        requestLayout();
    }

    public void enableTouchEditing(boolean enable) {
        touchEditing = enable;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public Bitmap getFinalBitmap() {
        // Returns the edited bitmap itself, not a copy, so later edits change it.
        return bitmap;
    }

    private Bitmap shown() {
        return mode == 5 ? original : bitmap;
    }

    public void undo() {
        swap(undoList, redoList);
    }

    public void redo() {
        swap(redoList, undoList);
    }

    private void swap(ArrayList<Bitmap> from, ArrayList<Bitmap> to) {
        if (from.isEmpty()) {
            return;
        }
        to.add(bitmap);
        bitmap = from.remove(from.size() - 1);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Bitmap b = shown();
        if (b == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Ignores the parent's measure specs and takes the bitmap's pixel size.
            setMeasuredDimension(b.getWidth(), b.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap b = shown();
        if (b == null) {
            return;
        }
        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
        p.setAlpha(mode == 5 ? 80 : 255);
        canvas.drawBitmap(b, 0, 0, p);
        if (touching) {
            // Mode 2 shows a small fixed cursor because it fills by colour, not by brush.
            canvas.drawCircle(lastX, lastY, mode == 2 ? 10 : radius, cursorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the event pass on to other views.
        if (!touchEditing || bitmap == null || (mode != 1 && mode != 2 && mode != 4)) {
            return false;
        }
        // The edit point sits offset pixels above the touch, and the cursor is drawn there.
        float x = event.getX(), y = event.getY() - offset;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The snapshot is taken before the first change. This happens in mode 2 too, whose
                // fill waits for the finger to lift.
                undoList.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                redoList.clear();
                lastX = x;
                lastY = y;
                touching = true;
                stroke(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // stroke draws from the previous point, so lastX and lastY are updated only after
                // it.
                stroke(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode == 2) {
                    floodClear((int) x, (int) y);
                }
                touching = false;
                break;
        }
        invalidate();
        return true;
    }

    /** Erases (mode 1) or restores (mode 4) a line of the brush's width from the last point. */
    private void stroke(float x, float y) {
        if (mode == 2) {
            return;
        }
        // A width of 2 * radius with round caps matches the circle drawn for a tap.
        paint.setStrokeWidth(radius * 2);
        if (mode == 1) {
            paint.setShader(null);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            // The shader maps the original at the same pixel coordinates, and SRC replaces pixels,
            // alpha included, so erased areas come back.
            paint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
        Canvas canvas = new Canvas(bitmap);
        // A touch-down has no previous point, so a filled circle stands in for the zero-length
        // line.
        if (x == lastX && y == lastY) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
        } else {
            canvas.drawLine(lastX, lastY, x, y, paint);
        }
    }

    /** Clears the 4-connected region around (x, y) whose colour is within the threshold. */
    private void floodClear(int x, int y) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (x < 0 || y < 0 || x >= w || y >= h) {
            return;
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int target = pixels[y * w + x];
        // Starting on a transparent pixel clears nothing.
        if (Color.alpha(target) == 0) {
            return;
        }
        // Each pixel is pushed at most once, because it is zeroed when pushed and zeroed pixels
        // are skipped, so w * h slots are enough.
        int[] stack = new int[w * h];
        int top = 0;
        stack[top++] = y * w + x;
        pixels[y * w + x] = 0;
        while (top > 0) {
            int i = stack[--top], px = i % w, py = i / w;
            // Neighbours off the edge are -1, so the test below skips them.
            int[] next = {px > 0 ? i - 1 : -1, px < w - 1 ? i + 1 : -1, py > 0 ? i - w : -1, py < h - 1 ? i + w : -1};
            for (int n : next) {
                if (n >= 0 && Color.alpha(pixels[n]) != 0 && close(pixels[n], target)) {
                    pixels[n] = 0;
                    stack[top++] = n;
                }
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private boolean close(int c, int target) {
        // Each channel is compared with the start colour, not with the neighbour, and alpha is
        // ignored. With threshold 30 and target (200, 100, 50), the pixel (225, 120, 20) is
        // cleared but (231, 100, 50) is not.
        return Math.abs(Color.red(c) - Color.red(target)) <= threshold
                && Math.abs(Color.green(c) - Color.green(target)) <= threshold
                && Math.abs(Color.blue(c) - Color.blue(target)) <= threshold;
    }
}
