/*
 * Opens N_SubActivity in its DoneFragment mode for an image that has already been saved.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.activities;

import android.os.Bundle;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui.DoneFragment;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui.N_SubActivity;

/**
 * Shows a saved image (extra "path") with the share buttons of DoneFragment.
 */
public class S_ShareActivity extends N_SubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent is changed before super.onCreate runs, so the action and the frameLayout
        // extra, copied from the path extra, are already in place.
        getIntent().setAction(DoneFragment.class.getName());
        getIntent().putExtra("frameLayout", getIntent().getStringExtra("path"));
        super.onCreate(savedInstanceState);
    }
}
