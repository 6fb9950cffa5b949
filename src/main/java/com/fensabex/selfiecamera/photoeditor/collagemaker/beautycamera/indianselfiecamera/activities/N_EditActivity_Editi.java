/*
 * Edits a cut-out loaded from the file in the intent data. Texts come back from N_AddTextActivity
 * as bitmaps and are added to frame as StickerView layers. Erasing hands the picture to
 * N_EraseActivity_Editi through its static bitmap field and takes the result back through the same
 * field. stickers mirrors the StickerView children of frame, so select can show the edit frame on
 * one sticker at a time. Saving clears all frames, captures frame through FileCache, scans the
 * file, opens S_ShareActivity, then reports RESULT_OK and finishes.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.activities.S_ShareActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.TextDemo.N_AddTextActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.component.StickerView;

import java.util.ArrayList;

import common.BitmapStore;
import utils.FileCache;

/**
 * Shows the cut-out from the eraser; adds texts as stickers, erases again, saves and shares.
 */
public class N_EditActivity_Editi extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept in step with the sticker children of frame; onRemove removes a sticker from both.
     */
    private final ArrayList<StickerView> stickers = new ArrayList<>();
    private FrameLayout frame;
    private ImageView imageView;
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n_activity_edit);
        frame = findViewById(R.id.edit_frame);
        imageView = findViewById(R.id.edit_image);
        // The intent data must be a Uri whose getPath is a readable file path.
        picture = BitmapFactory.decodeFile(getIntent().getData().getPath());
        imageView.setImageBitmap(picture);
        findViewById(R.id.edit_text).setOnClickListener(this);
        findViewById(R.id.edit_erase).setOnClickListener(this);
        findViewById(R.id.edit_save).setOnClickListener(this);
    }

    /**
     * Passing null turns off the edit frame and handles on every sticker.
     */
    private void select(StickerView selected) {
        for (StickerView sticker : stickers) {
            sticker.setInEdit(sticker == selected);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.edit_text) {
            // Request code 1 marks a text result in onActivityResult.
            startActivityForResult(new Intent(this, N_AddTextActivity.class), 1);
        } else if (id == R.id.edit_erase) {
            // The picture is passed through a static field instead of the intent, and request 2
            // reads the edited picture back from that same field.
            N_EraseActivity_Editi.bitmap = picture;
            startActivityForResult(new Intent(this, N_EraseActivity_Editi.class).putExtra("fromEdit", true), 2);
        } else if (id == R.id.edit_save) {
            // Clears every selection first, so the capture contains no border or handles.
            select(null);
            String path = FileCache.getInstance().saveBitmap(FileCache.getInstance().captureView(frame), null);
            // When saveBitmap returns null, the editor stays open and nothing is shared.
            if (path == null) {
                return;
            }
            FileCache.getInstance().scanFile(this, path);
            startActivity(new Intent(this, S_ShareActivity.class).putExtra("path", path));
            // Reports RESULT_OK to whichever screen started this one for a result.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sub-screen changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            final StickerView sticker = new StickerView(this);
            // The text bitmap and its opacity are read from shared static fields rather than from
            // the result intent.
            sticker.setImageBitmap(BitmapStore.bitmap);
            sticker.setImageAlpha(N_AddTextActivity.savedOpacity);
            sticker.setOperationListener(new StickerView.StickerOperationListener() {
                @Override
                public void onRemove() {
                    frame.removeView(sticker);
                    stickers.remove(sticker);
                }

                @Override
                public void onBringToFront(StickerView view) {
                    frame.bringChildToFront(view);
                }

                @Override
                public void onSelect(StickerView view) {
                    select(view);
                }
            });
            // Each sticker fills the frame, and its matrix places the image inside it. Touches
            // outside the image return false, so they reach the layers below.
            frame.addView(sticker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            stickers.add(sticker);
            // A new sticker starts selected, and every other sticker's frame is turned off.
            select(sticker);
        } else if (requestCode == 2) {
            picture = N_EraseActivity_Editi.bitmap;
            imageView.setImageBitmap(picture);
        }
    }
}
