/*
 * Converts bitmaps to an alpha-capable format and resizes them while keeping their aspect.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapUtils {

    /**
     * Returns the bitmap in ARGB_8888, so it can be composited with alpha.
     */
    public static Bitmap normalize(Context context, Bitmap bitmap) {
        // Here the same instance is returned, not a copy, so the caller shares it.
        if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return bitmap;
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Scales the bitmap to fit inside width x height, keeping its aspect.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // Example: 400 x 200 into 100 x 100 gives ratio 0.25 and 100 x 50; a ratio above 1
        // enlarges, and max(1, ...) keeps each side at least one pixel.
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }
}
