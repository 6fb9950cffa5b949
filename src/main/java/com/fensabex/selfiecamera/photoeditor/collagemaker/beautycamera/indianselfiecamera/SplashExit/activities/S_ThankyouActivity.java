/*
 * Shows a thank-you layout, then after 1.5 seconds finishes this activity and every activity below
 * it in the task through finishAffinity.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;

/**
 * Shown when the user leaves from the exit screen; after a moment it closes the app's screens.
 */
public class S_ThankyouActivity extends AppCompatActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable close = new Runnable() {
        @Override
        public void run() {
            finishAffinity();
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.s_activity_thankyou);
        // The 1500 ms delay decides how long the thank-you screen stays visible.
        handler.postDelayed(close, 1500);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback stops finishAffinity from running after this screen has already
        // gone.
        handler.removeCallbacks(close);
        super.onDestroy();
    }
}
