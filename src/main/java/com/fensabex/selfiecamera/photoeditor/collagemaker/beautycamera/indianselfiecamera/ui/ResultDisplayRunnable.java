/*
 * Runs on the UI thread after a filter result arrives. It shows the fragment's currentBitmap,
 * records the result's index as filterIndex and flashes that filter's name.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui;

class ResultDisplayRunnable implements Runnable {
    final FilterResultCallback callback;

    ResultDisplayRunnable(FilterResultCallback filterResultCallback) {
        this.callback = filterResultCallback;
    }

    @Override
    public void run() {
        PhotoEditFragment photoEditFragment = this.callback.handler.fragment;
        photoEditFragment.showBitmap(photoEditFragment.currentBitmap);
        photoEditFragment.filterIndex = this.callback.index;
        photoEditFragment.showFilterName(this.callback.index);
    }
}
