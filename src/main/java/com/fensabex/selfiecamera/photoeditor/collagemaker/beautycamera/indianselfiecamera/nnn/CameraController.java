/*
 * A process-wide singleton holding one bound N_MagicImageView. The builder binds a view, the
 * setters forward to it, and release unbinds it. While no view is bound, every call leaves the
 * view side untouched.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.nnn;

import filter.FilterItem;

/**
 * Drives the bound N_MagicImageView: the filter it renders and its beauty level.
 */
public class CameraController {

    private static CameraController instance;
    private N_MagicImageView view;

    public static synchronized CameraController getInstance() {
        if (instance == null) {
            instance = new CameraController();
        }
        return instance;
    }

    public static class CameraControllerBuilder {
        /**
         * Rebinds the shared instance, so a second bindView replaces the first view for all
         * callers.
         */
        public CameraController bindView(N_MagicImageView view) {
            CameraController controller = getInstance();
            controller.view = view;
            return controller;
        }
    }

    public void setFilter(FilterItem filter) {
        // The filter is recorded even when no view is bound.
        FilterManager.setCurrentFilter(filter);
        if (view != null) {
            view.setFilter(filter);
        }
    }

    /**
     * Beauty level 0 (off) to 5 (strongest).
     */
    public void applyFilter(int level) {
        if (view != null) {
            // Clamped, so 7 becomes 5 and -2 becomes 0.
            view.setBeautyLevel(Math.max(0, Math.min(5, level)));
        }
    }

    /**
     * Renders the bound view's current image ahead of its first use.
     */
    public void prepare() {
        if (view != null) {
            view.getBitmap();
        }
    }

    public void release() {
        if (view != null) {
            view.release();
            view = null;
        }
    }
}
