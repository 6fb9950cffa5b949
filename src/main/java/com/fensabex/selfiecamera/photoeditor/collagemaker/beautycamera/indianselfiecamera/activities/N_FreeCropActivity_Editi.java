/*
 * Lets the user trace a closed outline around part of the image named by the uri_img extra, then
 * cuts that region out and starts N_EraseActivity_Editi with it. CropView fits the picture into
 * the view with a matrix and stores the finger path in picture coordinates through the inverse
 * matrix. Because of this, cutOut can mask the full decoded picture directly. The eraser receives
 * the cut-out through its static bitmap field. When the eraser returns RESULT_OK, this screen
 * passes RESULT_OK back and closes.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;

import utils.FileCache;

/**
 * Shows the picked image; the user draws round the subject, and done cuts it out and hands it to
 * the eraser.
 */
public class N_FreeCropActivity_Editi extends AppCompatActivity {
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n_activity_freecrop);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The screen size is passed to FileCache as the decode target. A null picture closes the
        // screen immediately.
        Bitmap picture = FileCache.getInstance().decodeBitmap(Uri.parse(getIntent().getStringExtra("uri_img")).getPath(),
                metrics.widthPixels, metrics.heightPixels);
        if (picture == null) {
            finish();
            return;
        }
        cropView = new CropView(this, picture);
        ((FrameLayout) findViewById(R.id.crop_holder)).addView(cropView);
        findViewById(R.id.crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no traced path there is nothing to cut out, so the tap does nothing.
                if (cropView.path.isEmpty()) {
                    return;
                }
                N_EraseActivity_Editi.bitmap = cropView.cutOut();
                startActivityForResult(new Intent(N_FreeCropActivity_Editi.this, N_EraseActivity_Editi.class), 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /** The picture fitted to the view, with the finger's path kept in picture pixels. */
    static class CropView extends View {
        /**
         * Package-visible so the activity can check isEmpty. Its coordinates are picture pixels,
         * not view pixels.
         */
        final Path path = new Path();
        private final Bitmap picture;
        private final Matrix matrix = new Matrix();
        private final Matrix inverse = new Matrix();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CropView(Context context, Bitmap picture) {
            super(context);
            this.picture = picture;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.RED);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Scales the picture uniformly to fit and centres it. For example, a 2000 by 1000
            // picture in a 1000 by 1000 view is scaled by 0.5 and shifted down 250 px.
            matrix.setRectToRect(new RectF(0, 0, picture.getWidth(), picture.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            // The inverse maps touch points back to picture pixels. It stays current because both
            // matrices are set together here.
            matrix.invert(inverse);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(picture, matrix, null);
            // The stored path is copied into view space for drawing on every frame, so path itself
            // is never changed.
            Path shown = new Path();
            path.transform(matrix, shown);
            canvas.drawPath(shown, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] point = {event.getX(), event.getY()};
            // With scale 0.5 and a 250 px vertical offset, a touch at view (500, 500) becomes
            // picture (1000, 500).
            inverse.mapPoints(point);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch discards the previous outline, so only the last stroke counts.
                    path.reset();
                    path.moveTo(point[0], point[1]);
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(point[0], point[1]);
                    break;
                case MotionEvent.ACTION_UP:
                    path.lineTo(point[0], point[1]);
                    // close joins the last point to the first, so the outline can be filled as a
                    // shape.
                    path.close();
                    break;
            }
            invalidate();
            return true;
        }

        /** The picture inside the path; everything outside is transparent. */
        Bitmap cutOut() {
            // ARGB_8888 has an alpha channel, so everything outside the path stays transparent.
            Bitmap out = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
            // First paints the path's area opaque black with a default fill paint. SRC_IN then
            // keeps picture pixels only where that mask is, so the mask's alpha, including its
            // anti-aliased edge, becomes the cut-out's alpha.
            canvas.drawPath(path, fill);
            fill.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(picture, 0, 0, fill);
            return out;
        }
    }
}
