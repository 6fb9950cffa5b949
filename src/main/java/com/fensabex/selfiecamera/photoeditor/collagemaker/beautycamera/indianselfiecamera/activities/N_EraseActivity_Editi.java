/*
 * Runs an image eraser screen built on EraseView, working on the image in the static bitmap field.
 * Once the container has been laid out, setupEditor scales that bitmap to fit and stacks two
 * EraseView instances. The tool buttons then switch the front view's mode, its touch editing and
 * the container's zoom listener, while the seek bars feed it radius, offset and threshold values.
 * Saving crops transparent margins back into the static bitmap. With the fromEdit extra the screen
 * returns RESULT_OK at once; otherwise it writes a cache PNG and opens N_EditActivity_Editi,
 * finishing with RESULT_OK when that activity does.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.views.EraseView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import listeners.ZoomTouchListener;
import utils.AppConstants;
import utils.BitmapUtils;

@SuppressLint("WrongConstant")
public class N_EraseActivity_Editi extends AppCompatActivity implements View.OnClickListener {
    /**
     * These statics are shared with other classes. Nothing in this class assigns bitmap before
     * setupEditor reads it, so it must already hold an image when the activity starts. After a
     * save it holds the cropped result, and a caller given RESULT_OK receives no Intent data, only
     * this field.
     */
    public static Bitmap bitmap;
    public static EraseView eraseView;
    public static EraseView overlayView;
    /**
     * The four tool buttons; each has a matching icon and label pair that onClick recolours to
     * mark the active tool.
     */
    public LinearLayout autoLayout, manualLayout, zoomLayout, restoreLayout;
    public ProgressDialog progressDialog;
    private ImageView backButton, saveButton, redoButton, undoButton, restoreImage, zoomImage,
            autoImage, manualImage;
    private TextView restoreText, zoomText, autoText, manualText;
    private RelativeLayout mainLayout;
    private SeekBar radiusSeekBar, offsetSeekBar, thresholdSeekBar, secondOffsetSeekBar;
    private LinearLayout offsetSeekLayout, thresholdLayout;
    private FrameLayout bootLayer;
    /**
     * Read once in onCreate. It decides whether saving hands the image straight back to the caller
     * or opens the editor activity.
     */
    private boolean fromEdit;

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_Back);
        backButton.setOnClickListener(this);
        saveButton = (ImageView) findViewById(R.id.iv_save);
        saveButton.setOnClickListener(this);
        zoomLayout = (LinearLayout) findViewById(R.id.iv_Zoom);
        zoomLayout.setOnClickListener(this);
        restoreLayout = (LinearLayout) findViewById(R.id.iv_Restore);
        restoreLayout.setOnClickListener(this);
        autoLayout = (LinearLayout) findViewById(R.id.iv_Auto);
        autoLayout.setOnClickListener(this);
        manualLayout = (LinearLayout) findViewById(R.id.iv_Manual);
        manualLayout.setOnClickListener(this);
        redoButton = (ImageView) findViewById(R.id.iv_Redo);
        redoButton.setOnClickListener(this);
        undoButton = (ImageView) findViewById(R.id.iv_Undo);
        undoButton.setOnClickListener(this);

        offsetSeekLayout = (LinearLayout) findViewById(R.id.lay_offset_seek);
        radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
        offsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar);
        thresholdLayout = (LinearLayout) findViewById(R.id.lay_threshold_seek);
        thresholdSeekBar = (SeekBar) findViewById(R.id.threshold_seekbar);
        (secondOffsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar1)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // The same progress-to-offset mapping is used in reverse by the Auto tool, which sets
            // progress to offset plus 300 so the bar shows the current offset.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The seek bar is centred on 300, so progress maps to a signed offset
                eraseView.setOffset(progress - 300);
                eraseView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Both offset bars write the same EraseView offset. Restore and Manual sync this bar with
        // getOffset() + 300, which calls this listener again and writes back the same value:
        // offset -20 gives progress 280, which gives -20.
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                eraseView.setOffset(progress - 300);
                eraseView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
        // Deferred with post so it runs after layout, when mainLayout.getWidth() and getHeight()
        // return the real size used to scale the bitmap. An exception during setup is caught and
        // ignored.
        mainLayout.post(new Runnable() {
            public void run() {
                try {
                    setupEditor(bitmap);
                } catch (Exception exception) {
                }
            }
        });

        // The 10 is added so the bar's zero still gives a brush radius of 10; the default progress
        // 18 set in setupEditor gives radius 28.
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                eraseView.setRadius(progress + 10);
                eraseView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Threshold is offset by 10 like the radius, so the default progress 20 gives 30. No
        // invalidate is called here, so the view is not redrawn when only the threshold changes.
        thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                eraseView.setThreshold(thresholdSeekBar.getProgress() + 10);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        restoreImage = (ImageView) findViewById(R.id.image_restore);
        restoreText = (TextView) findViewById(R.id.ttrestore);
        zoomImage = (ImageView) findViewById(R.id.image_zoom);
        zoomText = (TextView) findViewById(R.id.ttzoom);
        autoImage = (ImageView) findViewById(R.id.image_auto);
        autoText = (TextView) findViewById(R.id.ttauto);
        manualImage = (ImageView) findViewById(R.id.image_manual);
        manualText = (TextView) findViewById(R.id.tt_manual);
        bootLayer = (FrameLayout) findViewById(R.id.bootmlayer);

        resetIconColors();
    }

    /**
     * Turns every tool icon and label white. Each tool click calls this first and then tints only
     * its own pair with custom_main, so one tool at a time is highlighted.
     */
    private void resetIconColors() {
        manualImage.setColorFilter(getResources().getColor(R.color.white));
        manualText.setTextColor(getResources().getColor(R.color.white));
        autoImage.setColorFilter(getResources().getColor(R.color.white));
        autoText.setTextColor(getResources().getColor(R.color.white));
        restoreImage.setColorFilter(getResources().getColor(R.color.white));
        restoreText.setTextColor(getResources().getColor(R.color.white));
        zoomImage.setColorFilter(getResources().getColor(R.color.white));
        zoomText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Hides both slider panels so that a tool opening its own panel never leaves the other one
     * showing.
     */
    private void hideOptionPanels() {
        offsetSeekLayout.setVisibility(View.GONE);
        thresholdLayout.setVisibility(View.GONE);
    }

    // Crops away the fully transparent borders of the bitmap.
    public static Bitmap cropToContent(Bitmap srcBmp) {
        int height = srcBmp.getHeight();
        int width = srcBmp.getWidth();
        int leftWidth = width;
        int rightWidth = leftWidth;
        int topHeight = height;
        int bottomHeight = topHeight;
        // The scan visits every pixel and keeps the smallest margin seen on each side. Any pixel
        // whose ARGB int is not 0 counts as content.
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int pixel = srcBmp.getPixel(i, j);
                if (pixel != 0) {
                    if (i < leftWidth) {
                        leftWidth = i;
                    }
                    if (width - i - 1 < rightWidth) {
                        rightWidth = width - i - 1;
                    }
                    if (j < topHeight) {
                        topHeight = j;
                    }
                    if (height - j - 1 < bottomHeight) {
                        bottomHeight = height - j - 1;
                    }
                }
            }
        }
        Log.d("gfg", "left:" + leftWidth + " right:" + rightWidth + " top:" + topHeight + " bottom:" + bottomHeight);
        if (leftWidth == width) {
            // No visible pixel: nothing to crop to
            return srcBmp;
        }
        // Example: in a 10x8 bitmap whose content spans columns 2..6 and rows 1..5, the margins
        // are left 2, right 10-6-1=3, top 1 and bottom 8-5-1=2. The crop is then 10-2-3=5 wide and
        // 8-1-2=5 tall, starting at (2,1).
        return Bitmap.createBitmap(srcBmp, leftWidth, topHeight, width - leftWidth - rightWidth, height - topHeight - bottomHeight);
    }

    /**
     * Builds the editing surface. eraseView shows the image and takes edits, while overlayView
     * sits behind it in mode 5 and stays hidden until the Restore tool shows it.
     */
    private void setupEditor(Bitmap bitmap) {
        eraseView = new EraseView(this);
        overlayView = new EraseView(this);
        // The image is resized to the container's laid-out size, which is why this runs inside the
        // posted Runnable.
        eraseView.setImageBitmap(BitmapUtils.resizeBitmap(bitmap, mainLayout.getWidth(), mainLayout.getHeight()));
        eraseView.enableTouchEditing(false);
        eraseView.setMODE(0);
        eraseView.invalidate();

        // Setting progress triggers the listeners set in initViews, so the defaults reach
        // eraseView through them. An offset progress of 500 becomes an offset of 200, if the bar's
        // maximum allows 500.
        offsetSeekBar.setProgress(500);
        radiusSeekBar.setProgress(18);
        thresholdSeekBar.setProgress(20);
        RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.main_rel_parent);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(parentLayout.getWidth(), parentLayout.getHeight());
        // Clearing the container first means a repeated setup replaces the old views instead of
        // stacking more. The scale reset undoes any zoom left on the container.
        this.mainLayout.removeAllViews();
        this.mainLayout.setScaleX(1.0f);
        this.mainLayout.setScaleY(1.0f);
        // Children added later are drawn above earlier ones, so eraseView is placed in front of
        // overlayView.
        this.mainLayout.addView(overlayView);
        this.mainLayout.addView(eraseView);
        // Fixes main_rel_parent to the size it had when setup ran.
        parentLayout.setLayoutParams(layoutParams);
        overlayView.setMODE(5);
        overlayView.enableTouchEditing(false);
        eraseView.invalidate();
        overlayView.setVisibility(View.GONE);
    }

    private void saveEdits() {
        // Clears tool highlighting and panels before the final bitmap is taken.
        resetIconColors();
        hideOptionPanels();
        // The crop runs before either branch, so both the direct return and the written PNG carry
        // the image without transparent margins.
        bitmap = cropToContent(eraseView.getFinalBitmap());
        if (fromEdit) {
            overlayView.setVisibility(View.GONE);
            progressDialog.dismiss();
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        // The PNG goes to a fixed cache file name, so each save overwrites the previous one. If
        // writing fails, a log line is left and the editor is not launched.
        File file = new File(getCacheDir(), AppConstants.cacheFileName);
        // The image is compressed to PNG in memory first and then written in one block.
        // try-with-resources closes the file stream on both success and failure.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            fileOutputStream.flush();
        } catch (Exception e) {
            Log.i("Photos to Collage", String.valueOf(e));
            overlayView.setVisibility(View.GONE);
            progressDialog.dismiss();
            return;
        }
        overlayView.setVisibility(View.GONE);
        progressDialog.dismiss();
        // Request code 1025 is the one onActivityResult checks before passing success back to this
        // activity's own caller.
        startActivityForResult(new Intent(this, N_EditActivity_Editi.class).setData(Uri.fromFile(file)), 1025);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK leaves the erase screen open so the user can keep editing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1025) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // No result is set here, so the caller gets the default RESULT_CANCELED.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Back:
                resetIconColors();
                hideOptionPanels();
                overlayView.setVisibility(View.GONE);
                onBackPressed();
                return;
            case R.id.iv_Redo:
                // The dialog cannot be cancelled by the user. It stays up for the undo or redo
                // plus a 500 ms sleep on a worker thread.
                final ProgressDialog redoDialog = ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
                redoDialog.setCancelable(false);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // The redo call is posted to the UI thread because it changes a view,
                            // while the worker thread only waits and then dismisses the dialog.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    eraseView.redo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        redoDialog.dismiss();
                    }
                }).start();
                return;
            case R.id.iv_Undo:
                final ProgressDialog undoDialog = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                undoDialog.setCancelable(false);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    eraseView.undo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        undoDialog.dismiss();
                    }
                }).start();
                return;
            case R.id.iv_Zoom:
                resetIconColors();
                hideOptionPanels();
                zoomImage.setColorFilter(getResources().getColor(R.color.custom_main));
                zoomText.setTextColor(getResources().getColor(R.color.custom_main));
                overlayView.setVisibility(View.GONE);
                // The Zoom tool turns off drawing on eraseView and lets ZoomTouchListener handle
                // touches on the container. The other tools set that listener back to null, so
                // touches reach eraseView again.
                eraseView.enableTouchEditing(false);
                mainLayout.setOnTouchListener(new ZoomTouchListener());
                eraseView.setMODE(0);
                eraseView.invalidate();
                return;
            case R.id.iv_Restore:
                resetIconColors();
                hideOptionPanels();
                restoreImage.setColorFilter(getResources().getColor(R.color.custom_main));
                restoreText.setTextColor(getResources().getColor(R.color.custom_main));
                overlayView.setVisibility(View.VISIBLE);
                // Syncs the offset bar with the view's current offset using the inverse of the
                // listener's mapping: offset 0 gives progress 300.
                offsetSeekBar.setProgress(eraseView.getOffset() + 300);
                if (offsetSeekLayout.getVisibility() == View.GONE) {
                    offsetSeekLayout.setVisibility(View.VISIBLE);
                } else {
                    offsetSeekLayout.setVisibility(View.GONE);
                }
                eraseView.enableTouchEditing(true);
                mainLayout.setOnTouchListener(null);
                // Restore is the only tool that makes overlayView visible while eraseView is in
                // mode 4.
                eraseView.setMODE(4);
                return;
            case R.id.iv_Manual:
                resetIconColors();
                hideOptionPanels();
                manualImage.setColorFilter(getResources().getColor(R.color.custom_main));
                manualText.setTextColor(getResources().getColor(R.color.custom_main));
                overlayView.setVisibility(View.GONE);
                offsetSeekBar.setProgress(eraseView.getOffset() + 300);
                eraseView.enableTouchEditing(true);
                mainLayout.setOnTouchListener(null);
                eraseView.setMODE(1);
                if (offsetSeekLayout.getVisibility() == View.GONE) {
                    offsetSeekLayout.setVisibility(View.VISIBLE);
                    return;
                } else {
                    offsetSeekLayout.setVisibility(View.GONE);
                    return;
                }
            case R.id.iv_Auto:
                resetIconColors();
                hideOptionPanels();
                autoImage.setColorFilter(getResources().getColor(R.color.custom_main));
                autoText.setTextColor(getResources().getColor(R.color.custom_main));
                overlayView.setVisibility(View.GONE);
                // Auto syncs the second offset bar rather than offsetSeekBar, using the same
                // inverse mapping.
                secondOffsetSeekBar.setProgress(eraseView.getOffset() + 300);
                if (thresholdLayout.getVisibility() == View.GONE) {
                    thresholdLayout.setVisibility(View.VISIBLE);
                } else {
                    thresholdLayout.setVisibility(View.GONE);
                }
                eraseView.enableTouchEditing(true);
                mainLayout.setOnTouchListener(null);
                eraseView.setMODE(2);
                eraseView.invalidate();
                return;
            case R.id.iv_save:


                // The dialog is created and shown before saveEdits, and each path through
                // saveEdits dismisses it.
                progressDialog = new ProgressDialog(N_EraseActivity_Editi.this, R.style.MyTheme);
                progressDialog.setMessage("Please wait ...");
                progressDialog.show();
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setCancelable(false);

                saveEdits();
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.n_activity_erase);
        // If the extra is missing, it defaults to false, so a save opens the editor activity
        // rather than returning directly.
        fromEdit = getIntent().getBooleanExtra("fromEdit", false);
        initViews();
    }
}
