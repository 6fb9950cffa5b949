/*
 * Receives the bitmap produced for a filter request, stores it as the fragment's currentBitmap,
 * and posts a ResultDisplayRunnable to the UI thread. The runnable carries the filter index so the
 * display step can record which filter is shown and label it.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui;

import android.graphics.Bitmap;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.nnn.BitmapCallback;

class FilterResultCallback implements BitmapCallback {
    final FilterSelectHandler handler;
    final int index;

    FilterResultCallback(FilterSelectHandler filterSelectHandler, int i) {
        this.handler = filterSelectHandler;
        this.index = i;
    }

    @Override
    public void onResult(Object bitmap) {
        this.handler.fragment.currentBitmap = (Bitmap) bitmap;
        this.handler.fragment.getActivity().runOnUiThread(new ResultDisplayRunnable(this));
    }
}
