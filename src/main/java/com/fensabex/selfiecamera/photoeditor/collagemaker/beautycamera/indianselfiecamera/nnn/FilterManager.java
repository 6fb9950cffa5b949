/*
 * One static field shared process-wide; CameraController.setFilter writes it and clearFilters sets
 * it back to null.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.nnn;

import filter.FilterItem;

/**
 * The filter that is active now; null when none is.
 */
public class FilterManager {

    private static FilterItem currentFilter;

    public static FilterItem getCurrentFilter() {
        return currentFilter;
    }

    public static void setCurrentFilter(FilterItem filter) {
        currentFilter = filter;
    }

    public static void clearFilters() {
        currentFilter = null;
    }
}
