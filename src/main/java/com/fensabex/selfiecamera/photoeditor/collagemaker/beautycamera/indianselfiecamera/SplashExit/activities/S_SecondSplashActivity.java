package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.Receiver.S_NetworkChangeReceiver;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.activities.N_MainActivity_Editi;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui.N_MainActivity;

import java.util.ArrayList;

import api.ApiUrls;
import config.AppConfig;
import loader.AppListLoader;
import model.AppItem;

/**
 * Start menu: the camera home or the cut-out editor (android:onClick in the layout); back opens
 * the exit screen.
 */
public class S_SecondSplashActivity extends AppCompatActivity implements AppListLoader.AppListListener {
    private S_NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.s_activity_start);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.start_camera) {
            startActivity(new Intent(this, N_MainActivity.class));
        } else if (view.getId() == R.id.start_cutout) {
            startActivity(new Intent(this, N_MainActivity_Editi.class));
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, S_ExitActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new S_NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    public void onNetworkChanged() {
        if (AppConfig.isOnline(this)) {
            new AppListLoader().load(this, ApiUrls.getUrl(AppConfig.primaryUrl), true);
        }
    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> list, boolean flag) {
        if (list != null) {
            AppConfig.appList = list;
        }
    }
}
