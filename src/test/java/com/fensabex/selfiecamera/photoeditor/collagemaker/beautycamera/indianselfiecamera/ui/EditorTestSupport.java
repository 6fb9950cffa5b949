/*
 * Static helpers shared by the ui tests. makePhoto writes a known picture to external storage.
 * openEditor lists it alone in AppData.names and starts N_SubActivity with PhotoEditFragment's
 * class name as action, and editor finds that fragment by the same name as tag. idle and waitFor
 * drain the main looper, while clickItem, shown, isGray and near press list items and read back
 * views and colours.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.AppData;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Photos made for a run, the editor opened on them, and waiting for background work.
 */
class EditorTestSupport {

    /**
     * Writes a PNG: left half red, right half blue, a green square in the middle.
     */
    static String makePhoto(String name, int width, int height) throws Exception {
        // For 200 by 150, red covers x 0 to 100 and blue x 100 to 200; green covers x 80 to 120 by
        // y 60 to 90 and is drawn last, so it lies over both halves.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, width / 2f, height, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(width / 2f, 0, width, height, paint);
        paint.setColor(Color.GREEN);
        canvas.drawRect(width * 0.4f, height * 0.4f, width * 0.6f, height * 0.6f, paint);
        // Written to external storage and returned as a path, the form AppData.names holds.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * FileProvider keeps its roots across tests, but each test has its own storage folder.
     */
    static void forgetFileProviderRoots() throws Exception {
        // Reads FileProvider's private static sCache by reflection; if the library renames it,
        // getDeclaredField throws and the calling test fails.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static ActivityController<N_SubActivity> openEditor(String photo) throws Exception {
        forgetFileProviderRoots();
        // A new list replaces whatever names an earlier test left, so the editor sees exactly this
        // one photo.
        AppData.names = new ArrayList<>();
        AppData.names.add(photo);
        Intent intent = new Intent().setAction(PhotoEditFragment.class.getName());
        ActivityController<N_SubActivity> controller = Robolectric.buildActivity(N_SubActivity.class, intent).setup();
        idle();
        return controller;
    }

    static PhotoEditFragment editor(N_SubActivity activity) {
        return (PhotoEditFragment) activity.getSupportFragmentManager().findFragmentByTag(PhotoEditFragment.class.getName());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of draining and 20 ms sleeps, about four seconds; one last drain runs
        // before the final check, and a condition still false throws AssertionError.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static void clickItem(RecyclerView list, int position) {
        // Unspecified measure specs, then a 2000 by 200 layout, so the list binds item views and
        // the holder for the position exists; a position left unbound by that layout gives null
        // and the click throws.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static Bitmap shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Null when there is no drawable or it is not a BitmapDrawable.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    static boolean isGray(int color) {
        // Exact equality of the three colour channels; alpha is ignored.
        return Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color);
    }

    static boolean near(int a, int b, int tolerance) {
        // Each of red, green and blue must differ by at most tolerance, with alpha ignored;
        // near(Color.RED, 0xffe01010, 30) is false because red differs by 31.
        return Math.abs(Color.red(a) - Color.red(b)) <= tolerance && Math.abs(Color.green(a) - Color.green(b)) <= tolerance
                && Math.abs(Color.blue(a) - Color.blue(b)) <= tolerance;
    }
}
