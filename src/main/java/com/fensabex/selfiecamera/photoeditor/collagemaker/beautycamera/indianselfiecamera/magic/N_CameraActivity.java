/*
 * Launches the camera app with a FileProvider URI for a fresh cache file and keeps that file's
 * path across recreation. When the camera returns, it either hands the path back to the caller or
 * makes the photo the only collage image. The activity always finishes once the camera returns,
 * whatever the result.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.magic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.AppData;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.BaseActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui.CollageFragment;

import java.io.File;
import java.util.ArrayList;

import utils.FileCache;

/**
 * Takes a photo with the device's camera app. With PROVIDE_RESULT the path goes back to the
 * caller as RESULT_IMAGE_PATH; otherwise the photo opens in the collage.
 */
public class N_CameraActivity extends BaseActivity {

    private static final int REQUEST_CAPTURE = 1;
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When recreated, the capture is already in flight, so only the path is restored and the
        // camera is not launched a second time.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
            return;
        }
        File file = FileCache.getInstance().getOutputFile(this);
        photoPath = file.getPath();
        // getUriForFile throws IllegalArgumentException when no provider with this authority
        // covers the file.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Write permission lets the camera app store the photo at the URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of OK alone is not enough. A missing file has length 0, so only a photo that
        // was actually written goes on.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && new File(photoPath).length() > 0) {
            FileCache.getInstance().scanFile(this, photoPath);
            if (getIntent().getBooleanExtra("PROVIDE_RESULT", false)) {
                setResult(RESULT_OK, new Intent().putExtra("RESULT_IMAGE_PATH", photoPath));
            } else {
                // Replaces the shared image list so it holds only this photo.
                AppData.names = new ArrayList<>();
                AppData.names.add(photoPath);
                Bundle arguments = new Bundle();
                arguments.putInt("id", 0);
                startSubActivity(CollageFragment.class.getName(), arguments);
            }
        }
        finish();
    }
}
