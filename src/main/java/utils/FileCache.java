/*
 * Handles image input and output. It decodes files at a bounded size, either on the calling thread
 * or on a new thread with a main-thread callback. It writes bitmaps to files under the public
 * Pictures folder, registers them with the media scanner and renders views to bitmaps. The thread
 * returned by loadBitmap is the kind that EditState.loadTask holds and FrameItem.release
 * interrupts.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.nnn.BitmapCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Decodes, saves and captures images. Saved pictures go to Pictures/SelfieCamera; the cache
 * folder sits beside them.
 */
public class FileCache {

    private static FileCache instance;

    public static synchronized FileCache getInstance() {
        if (instance == null) {
            instance = new FileCache();
        }
        return instance;
    }

    private File getPictureDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/SelfieCamera");
        // Runs on every call and its result is ignored; if the folder cannot be made, saveBitmap's
        // write fails and it returns null.
        dir.mkdirs();
        return dir;
    }

    public File getCacheDirectory() {
        // Not created here; saveBitmap's mkdirs creates it when a file is written inside it.
        return new File(getPictureDirectory(), ".cache");
    }

    public File getOutputFile(Context context) {
        // Named IMG_ plus the current time in milliseconds; the .jpg suffix makes saveBitmap write
        // JPEG.
        return new File(getPictureDirectory(), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Decodes the file so that it fits inside maxWidth x maxHeight, keeping its aspect. Returns
     * null when the file cannot be decoded.
     */
    public Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the size and allocates no pixels.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // A bound of 0 or less leaves the image at its full size.
        boolean bounded = maxWidth > 0 && maxHeight > 0;
        int sample = 1;
        // The sample doubles only while the halved size still reaches both bounds, so the decode
        // is never smaller than needed; 4000 x 3000 with bounds 1000 x 1000 stops at 2, since 3000
        // / 4 = 750.
        while (bounded && options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // This finishes the fit exactly: the 2000 x 1500 decode above gets ratio min(0.5, 0.667) =
        // 0.5 and becomes 1000 x 750, with sides truncated but kept at least one pixel.
        float ratio = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (bounded && ratio < 1) {
            return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * ratio)),
                    Math.max(1, (int) (bitmap.getHeight() * ratio)), true);
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG, or PNG for a .png path, to path or, when path is null, to a new
     * output file. Returns the path written, or null when saving fails.
     */
    public String saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return null;
        }
        File file = path != null ? new File(path) : getOutputFile(null);
        // Also creates the .cache folder when the path lies inside it.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            boolean png = file.getName().endsWith(".png");
            // Quality 95 affects only JPEG; PNG is lossless and ignores it.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void scanFile(Context context, String path) {
        if (path != null) {
            // A null path, as from a failed save, is skipped.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
    }

    /**
     * Draws the view as laid out into a new bitmap, or returns null when it has no size yet.
     */
    public Bitmap captureView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 keeps the view's transparent parts transparent.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Decodes off the main thread and hands the bitmap, or null, to callback on the main thread.
     */
    public Thread loadBitmap(final BitmapCallback callback, final String path, final int width, final int height) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread task = new Thread(new Runnable() {
            @Override
            public void run() {
                // The callback always runs, receiving null in each of decodeBitmap's failure
                // cases.
                final Bitmap bitmap = decodeBitmap(path, width, height);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(bitmap);
                    }
                });
            }
        });
        task.start();
        return task;
    }
}
