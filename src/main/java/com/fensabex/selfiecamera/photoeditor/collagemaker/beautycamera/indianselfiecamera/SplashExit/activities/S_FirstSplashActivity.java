/*
 * Shows the splash layout and, after two seconds, replaces itself with S_SecondSplashActivity.
 * Meanwhile the inherited receiver can load the app list.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;

/**
 * Launcher splash: loads the app list when the network is up, then goes on to the start menu.
 */
public class S_FirstSplashActivity extends S_AppListActivity {
    private static final long SPLASH_MILLIS = 2000;
    /**
     * Tied to the main looper, so goOn runs on the UI thread, where startActivity and finish are
     * called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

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
    protected void onDestroy() {
        // Removing the pending goOn stops a destroyed splash, for example one closed with back,
        // from opening the next screen later.
        handler.removeCallbacks(goOn);
        super.onDestroy();
    }
}
