// Stand-in for the outside library com.isseiaoki.simplecropview (no registry serves it), written
// from its callers (ui/CropFragment): load, rotate and a centred crop of the chosen ratio.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends ImageView {
    public enum CropMode {FREE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9}

    public enum RotateDegrees {ROTATE_90D, ROTATE_M90D}

    private Bitmap bitmap;
    /** Crop ratio width:height; 0 means free (the whole image). */
    private int ratioW, ratioH;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setCropMode(CropMode mode) {
        int[][] ratios = {{0, 0}, {1, 1}, {3, 4}, {4, 3}, {9, 16}, {16, 9}};
        B0(ratios[mode.ordinal()][0], ratios[mode.ordinal()][1]);
    }

    /** Custom ratio w:h. */
    public void B0(int w, int h) {
        ratioW = w;
        ratioH = h;
    }

    /** Rotates the held image by 90 degrees either way. */
    public void w0(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees == RotateDegrees.ROTATE_90D ? 90 : -90);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** Loads the image at uri through the content resolver. */
    public void I0(Uri uri, n4.c_2 callback) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap loaded = BitmapFactory.decodeStream(in);
            if (loaded == null) {
                throw new IOException("Cannot decode " + uri);
            }
            setImageBitmap(loaded);
            callback.b();
        } catch (Exception e) {
            callback.c(e);
        }
    }

    /** Crops the largest centred rectangle of the chosen ratio and hands it to callback.a. */
    public void H0(Uri saveUri, n4.b_2 callback, Object unused) {
        try {
            if (bitmap == null) {
                throw new IllegalStateException("No image to crop");
            }
            int w = bitmap.getWidth(), h = bitmap.getHeight(), cw = w, ch = h;
            if (ratioW > 0 && ratioH > 0) {
                if ((long) w * ratioH > (long) h * ratioW) {
                    cw = Math.max(1, h * ratioW / ratioH);
                } else {
                    ch = Math.max(1, w * ratioH / ratioW);
                }
            }
            callback.a(Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch));
        } catch (Exception e) {
            callback.c(e);
        }
    }
}
