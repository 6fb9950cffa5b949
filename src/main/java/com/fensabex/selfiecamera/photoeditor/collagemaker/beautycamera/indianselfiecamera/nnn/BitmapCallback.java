/*
 * Implemented by callers of N_MagicImageView.requestBitmap, which calls it at once on the caller's
 * thread.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.nnn;

/**
 * Receives a bitmap produced in the background; result is a Bitmap, or null when none was made.
 */
public interface BitmapCallback {
    void onResult(Object result);
}
