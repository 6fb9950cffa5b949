/*
 * Launches the launcher activity under Robolectric and lays its window out at a fixed 1080 x 1920.
 * It renders the window into a bitmap, saves it as PNG and checks that not every sampled pixel
 * matches the top-left one.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.activities.S_FirstSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the launcher activity and writes its first screen to target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsFirstScreen() throws Exception {
        S_FirstSplashActivity activity = Robolectric.buildActivity(S_FirstSplashActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force this size whatever the window would report.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream fails to open.
        File out = new File("target/first-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        assertTrue(out.length() > 0);
        int first = shot.getPixel(0, 0);
        boolean drawn = false;
        // Samples every 16th pixel in both directions, 68 x 120 = 8160 points, and stops at the
        // first that differs.
        for (int y = 0; y < 1920 && !drawn; y += 16) {
            for (int x = 0; x < 1080 && !drawn; x += 16) {
                drawn = shot.getPixel(x, y) != first;
            }
        }
        assertTrue("the first screen shows something", drawn);
    }
}
