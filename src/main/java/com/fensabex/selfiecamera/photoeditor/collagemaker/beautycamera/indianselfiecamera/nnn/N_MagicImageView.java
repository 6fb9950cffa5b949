/*
 * Keeps a source bitmap and a cached rendering of it. Each setter clears the cache under the
 * view's lock, and getBitmap rebuilds it on demand: it draws the source through the filter's
 * colour matrix, then smooths it for the beauty level. Rendering runs on the calling thread.
 * setFilter and setBeautyLevel post only the finished bitmap to the UI thread.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.nnn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import filter.FilterItem;

/**
 * Shows a source bitmap through a colour-matrix filter and a beauty level, rendered on the CPU.
 */
public class N_MagicImageView extends ImageView {

    private Bitmap source;
    private Bitmap rendered;
    private FilterItem filter;
    private int beautyLevel;

    public N_MagicImageView(Context context) {
        super(context);
    }

    public N_MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new source starts with beauty off; the filter set through CameraController stays.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        synchronized (this) {
            source = bitmap;
            beautyLevel = 0;
            // Clearing the cache makes the getBitmap below render the new source. super is called
            // directly, so this must run on the UI thread.
            rendered = null;
        }
        super.setImageBitmap(getBitmap());
    }

    void setFilter(FilterItem filter) {
        synchronized (this) {
            this.filter = filter;
            rendered = null;
        }
        refresh();
    }

    void setBeautyLevel(int level) {
        synchronized (this) {
            beautyLevel = level;
            rendered = null;
        }
        refresh();
    }

    private void refresh() {
        final Bitmap bitmap = getBitmap();
        post(new Runnable() {
            @Override
            public void run() {
                // Calls super so that this class's override, which would reset the source and
                // beauty level, is bypassed.
                N_MagicImageView.super.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * The source with the current filter and beauty level, or null without a source.
     */
    public synchronized Bitmap getBitmap() {
        // Returns null when there is no source or it is recycled. A render is kept until a setter
        // clears it, so repeated calls cost nothing.
        if (rendered == null && source != null && !source.isRecycled()) {
            rendered = render();
        }
        return rendered;
    }

    public void requestBitmap(BitmapCallback callback) {
        // Synchronous: the callback runs before this returns, on the same thread.
        callback.onResult(getBitmap());
    }

    /**
     * Back to the plain source: no filter and beauty off.
     */
    public void resetView() {
        synchronized (this) {
            filter = null;
            beautyLevel = 0;
            rendered = null;
        }
        super.setImageBitmap(getBitmap());
    }

    public synchronized void release() {
        // Drops references only; the bitmaps are not recycled here.
        source = null;
        rendered = null;
    }

    private Bitmap render() {
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (filter != null && filter.matrix != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(filter.matrix));
        }
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        // Beauty runs after the colour matrix, so it smooths the filtered colours.
        if (beautyLevel > 0) {
            int[] pixels = new int[w * h];
            out.getPixels(pixels, 0, w, 0, 0, w, h);
            out.setPixels(smooth(pixels, w, h, beautyLevel), 0, w, 0, 0, w, h);
        }
        return out;
    }

    /**
     * Blends each pixel with its box-blurred neighbourhood (radius = level) by 15% a level and
     * brightens it by 6 a level.
     */
    static int[] smooth(int[] pixels, int w, int h, int level) {
        // A horizontal pass followed by a vertical pass makes a square box of side 2 * level + 1,
        // for example 5 by 5 at level 2.
        int[] blurred = boxBlur(boxBlur(pixels, w, h, level, true), w, h, level, false);
        float mix = 0.15f * level;
        int lift = 6 * level;
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int b = blurred[i];
            // Level 2 gives mix 0.3 and lift 12. A value of 100 with a blurred value of 140
            // becomes round(70 + 42) + 12 = 124.
            int r = channel((p >> 16) & 0xff, (b >> 16) & 0xff, mix, lift);
            int g = channel((p >> 8) & 0xff, (b >> 8) & 0xff, mix, lift);
            int bl = channel(p & 0xff, b & 0xff, mix, lift);
            // Alpha comes from the unsmoothed pixel.
            out[i] = (p & 0xff000000) | (r << 16) | (g << 8) | bl;
        }
        return out;
    }

    private static int channel(int value, int blurred, float mix, int lift) {
        // Only the upper bound needs clamping, since both inputs and the lift are non-negative.
        return Math.min(255, Math.round(value * (1 - mix) + blurred * mix) + lift);
    }

    private static int[] boxBlur(int[] in, int w, int h, int radius, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int r = 0, g = 0, b = 0, n = 0;
                // Near the edges the window is cut, so fewer pixels are averaged: at i = 0 with
                // radius 2, n is 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                // The input's alpha is kept; each colour channel is the truncated mean of the
                // window.
                out[index] = (in[index] & 0xff000000) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        return out;
    }
}
