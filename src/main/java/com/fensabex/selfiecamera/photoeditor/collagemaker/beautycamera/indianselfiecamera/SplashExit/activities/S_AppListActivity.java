/*
 * Base class for the splash screens that keeps a connectivity receiver registered only between
 * onResume and onPause. The receiver is given this activity. onNetworkChanged checks
 * AppConfig.isOnline and, if online, starts AppListLoader against the primary server. The result
 * arrives in onAppsLoaded and replaces the shared AppConfig.appList.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.activities;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AppCompatActivity;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.Receiver.S_NetworkChangeReceiver;

import java.util.ArrayList;

import api.ApiUrls;
import config.AppConfig;
import loader.AppListLoader;
import model.AppItem;

/**
 * The splash screens' part: while resumed, a network change loads the app list when online.
 */
abstract class S_AppListActivity extends AppCompatActivity implements AppListLoader.AppListListener {
    private S_NetworkChangeReceiver networkReceiver;

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new S_NetworkChangeReceiver(this);
        // A new receiver is registered on each resume and unregistered in onPause, so the activity
        // never holds a registration while paused.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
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
    public void onAppsLoaded(ArrayList<AppItem> list, boolean fromApi) {
        // A null list leaves the previously stored list in place.
        if (list != null) {
            AppConfig.appList = list;
        }
    }
}
