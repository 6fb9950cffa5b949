/*
 * Start menu that opens N_MainActivity or N_MainActivity_Editi, depending on which layout view
 * called onClick.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.activities.N_MainActivity_Editi;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui.N_MainActivity;

/**
 * Start menu: the camera home or the cut-out editor (android:onClick in the layout); back opens
 * the exit screen.
 */
public class S_SecondSplashActivity extends S_AppListActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.s_activity_start);
    }

    /**
     * Public and taking a View, so the layout can name it. Ids other than the two buttons do
     * nothing.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.start_camera) {
            startActivity(new Intent(this, N_MainActivity.class));
        } else if (view.getId() == R.id.start_cutout) {
            startActivity(new Intent(this, N_MainActivity_Editi.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Back no longer closes this screen: it stays underneath while S_ExitActivity is shown on
        // top.
        startActivity(new Intent(this, S_ExitActivity.class));
    }
}
