/*
 * Reacts to a filter chosen from the strip or by a swipe, and does nothing if that filter is
 * already current in FilterManager. Otherwise it picks a base image and shows it in
 * magicImageView. If edits have been saved, the base is the committed EditState.sharedBitmap; if
 * not, the original is decoded again at the load size. It then sets the filter on
 * CameraController. For any filter other than the one active when the strip opened, it asks
 * magicImageView for the filtered bitmap through FilterResultCallback. Choosing that opening
 * filter again just shows the base image.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.nnn.CameraController;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.nnn.FilterManager;

import adapter.FilterAdapter;
import model.EditState;
import filter.FilterItem;

class FilterSelectHandler implements FilterAdapter.FilterSelectListener {
    final PhotoEditFragment fragment;

    FilterSelectHandler(PhotoEditFragment photoEditFragment) {
        this.fragment = photoEditFragment;
    }

    @Override
    public void onFilterSelected(FilterItem filterItem, int index) {
        if (FilterManager.getCurrentFilter() != filterItem) {
            this.fragment.beforeFilterBitmap = this.fragment.editState.modified ? EditState.sharedBitmap : this.fragment.fileCache.decodeBitmap(this.fragment.editState.path, this.fragment.editState.loadWidth, this.fragment.editState.loadHeight);
            this.fragment.magicImageView.setImageBitmap(this.fragment.beforeFilterBitmap);
            CameraController.getInstance().setFilter(filterItem);
            if (this.fragment.currentFilter != filterItem) {
                this.fragment.magicImageView.requestBitmap(new FilterResultCallback(this, index));
                return;
            }
            this.fragment.currentBitmap = this.fragment.beforeFilterBitmap;
            this.fragment.showBitmap(this.fragment.currentBitmap);
        }
    }
}
