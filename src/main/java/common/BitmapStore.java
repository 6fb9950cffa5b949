/*
 * A single static slot; each write replaces the bitmap held before.
 */
package common;

import android.graphics.Bitmap;

/**
 * Hands the rendered text from the text screen to the screen that opened it.
 */
public class BitmapStore {
    public static Bitmap bitmap;
}
