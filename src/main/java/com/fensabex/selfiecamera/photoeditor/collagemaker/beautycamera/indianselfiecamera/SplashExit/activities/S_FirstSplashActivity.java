package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.Receiver.S_NetworkChangeReceiver;

import java.util.ArrayList;

import api.ApiUrls;
import config.AppConfig;
import loader.AppListLoader;
import model.AppItem;

/**
 * Launcher splash: loads the app list when the network is up, then goes on to the start menu.
 */
public class S_FirstSplashActivity extends AppCompatActivity implements AppListLoader.AppListListener {
    private static final long SPLASH_MILLIS = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private S_NetworkChangeReceiver networkReceiver;

    private final Runnable goOn = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(S_FirstSplashActivity.this, S_SecondSplashActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.s_activity_splash);
        handler.postDelayed(goOn, SPLASH_MILLIS);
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

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(goOn);
        super.onDestroy();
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
