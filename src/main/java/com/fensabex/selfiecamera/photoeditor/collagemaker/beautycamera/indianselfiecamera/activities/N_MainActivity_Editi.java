/*
 * Home screen that offers two entry points, a gallery pick and a camera screen, and runs a
 * repeating timer that steps a shared slide index. A gallery tap records pickMode 1, then either
 * asks for storage-write permission with request code 102 or calls g5.b_2 directly. Once
 * permission arrives, onRequestPermissionsResult repeats that same choice. Successful results
 * other than 1032 go to g5.b_2.i with a listener whose b callback sends the returned files to the
 * crop screen. A RESULT_OK from that crop screen (code 1032) closes this activity with RESULT_OK
 * as well.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.magic.N_CameraActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.AppConstants;

public class N_MainActivity_Editi extends PermissionBaseActivity {
    /**
     * Static, so the value outlives this activity and is shared by every instance; SlideshowTask
     * is its only writer in this file.
     */
    public static int slideIndex = 0;

    ArrayList<Bitmap> previewBitmaps = new ArrayList<>();
    /**
     * Created during construction, so it runs on the main thread. SlideshowTask re-posts itself
     * here every 7 s until onDestroy.
     */
    final Handler slideHandler = new Handler();


    /**
     * Only the first file is used, passed as a file Uri string under "uri_img"; an empty list
     * throws IndexOutOfBoundsException here. Request code 1032 is what onActivityResult checks to
     * finish this screen.
     */
    private void openCropActivity(List<File> resultUris) {
        Intent intent = new Intent(N_MainActivity_Editi.this, N_FreeCropActivity_Editi.class);
        intent.putExtra("uri_img", Uri.fromFile(resultUris.get(0)).toString());
        startActivityForResult(intent, 1032);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results of any request code are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1032) {
                setResult(RESULT_OK);
                finish();
            } else {
                g5.b_2.i(requestCode, resultCode, data, this, new g5.a() {
                    @Override
                    public void a(g5.b_2.b_3 pickSource, int type) {

                        // For a camera source the file returned by g5.b_2.k is deleted when it is
                        // not null; other sources do nothing here.
                        if (pickSource == g5.b_2.b_3.CAMERA) {
                            File imgFile = g5.b_2.k(N_MainActivity_Editi.this);
                            if (imgFile != null)

                            {
                                imgFile.delete();
                            }
                        }
                    }

                    @Override
                    public void b(List<File> imageFiles, g5.b_2.b_3 pickSource, int type) {
                        openCropActivity(imageFiles);
                    }

                    @Override
                    public void c(Exception e, g5.b_2.b_3 pickSource, int type) {
                        // Errors are only printed, and the user stays on this screen.
                        e.printStackTrace();
                    }
                });

            }
        }
    }

    // Cycles the slide index through 1..3, advancing every 7 seconds
    class SlideshowTask implements Runnable {

        @Override
        public void run() {
            // Trace: the first run gives 1, the next runs 7 s apart give 2 and 3, then the reset
            // to 0 plus the increment gives 1 again.
            if (slideIndex == 3) {
                slideIndex = 0;
            }
            slideIndex++;
            slideHandler.postDelayed(this, 7000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n_in_activity_main);
        previewBitmaps.clear();
        previewBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.dd5));
        previewBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.dd6));
        previewBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.dd4));

        // The first step comes 3 s after creation; each later one is scheduled by the task itself.
        slideHandler.postDelayed(new SlideshowTask(), 3000);

        Typeface pro_light = Typeface.createFromAsset(getAssets(), AppConstants.fontAssetPath);

        ImageView llGallery = findViewById(R.id.llGallery);
        ImageView llCamera = findViewById(R.id.llCamera);

        TextView appname = (TextView) findViewById(R.id.appname);

        appname.setTypeface(pro_light);
        llGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Recorded before the permission check so that onRequestPermissionsResult
                    // knows which action to resume after the grant.
                    AppConstants.pickMode = 1;
                    if (ContextCompat.checkSelfPermission(N_MainActivity_Editi.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) { // Permission is not granted
                        // Code 102 must match the case in onRequestPermissionsResult, which
                        // repeats the branch below once the permission is granted.
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_write_storage_rationale), 102);
                    } else {
                        if (g5.b_2.a(N_MainActivity_Editi.this)) {
                            g5.b_2.q(N_MainActivity_Editi.this, 0);

                        } else {
                            g5.b_2.p(N_MainActivity_Editi.this, 0);

                        }
                    }

                } catch (Exception e) {
                    Log.i("Photos to Collage", e.getMessage());
                }


            }
        });
        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(N_MainActivity_Editi.this, N_CameraActivity.class));
            }
        });
    }


    @Override
    public void onDestroy() {

        // Runs before super.onDestroy(), while the activity is still intact. The slideshow ends
        // with the screen.
        g5.b_2.b(this);
        // A null token removes every pending callback on this handler, including the SlideshowTask
        // that would otherwise keep re-posting itself.
        slideHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 102:
                // An empty grantResults array, as from an interrupted request, or a denial does
                // nothing, so the user must tap again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (AppConstants.pickMode == 1) {


                        if (g5.b_2.a(N_MainActivity_Editi.this)) {
                            g5.b_2.q(N_MainActivity_Editi.this, 0);

                        } else {
                            g5.b_2.p(N_MainActivity_Editi.this, 0);

                        }
                    } else if (AppConstants.pickMode == 2) {

                        // pickMode 2 leads to a different g5.b_2 call; nothing in this file sets
                        // that value.
                        g5.b_2.o(N_MainActivity_Editi.this, 0);
                    }

                }
                break;
            // Other request codes get the default handling of the parent class.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
