/*
 * Robolectric tests drive the cutout flow screen by screen. The menu's gallery pick, which the
 * test answers with its own PNG, leads to the free-crop screen. That screen turns a drawn outline
 * into the cut picture and hands it to the eraser through the static N_EraseActivity_Editi.bitmap
 * field. The eraser is then checked pixel by pixel for manual and auto erase, undo, redo, save and
 * restore, and the text screen for coloured text that the edit screen saves for sharing. Results
 * go back with receiveResult in the reverse of the order the screens were started, and static
 * state is set before the screen that reads it is built.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.activities.S_ShareActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.TextDemo.N_AddTextActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.views.EraseView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CutoutEditorTest {

    private static File writePng(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Polls up to 100 times, each round draining the main looper and sleeping 20 ms so work done
     * off the main thread can post back, which gives about two seconds; the condition is read once
     * more at the end and a false result fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Builds a one-pointer event whose down time and event time are both now, with no meta state,
     * hands it to the view's own dispatchTouchEvent, and recycles it once dispatch has returned.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A DOWN and an UP at the same point with no MOVE between them.
     */
    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Coordinates are truncated to whole pixels of the view's final bitmap; in these tests 0 means
     * erased and 255 untouched.
     */
    private static int alpha(EraseView view, float x, float y) {
        return Color.alpha(view.getFinalBitmap().getPixel((int) x, (int) y));
    }

    /**
     * The outline is a square of side 50 picture pixels centred on (50,50), spanning 25 to 75 on
     * both axes, so (50,50) and (30,70) must keep the picture's red while (10,10) and (90,60) must
     * be fully transparent.
     */
    @Test
    public void drawnPathCutsOutThePickedPicture() throws Exception {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // The test plays the picker: it answers the start menu's pick with its own file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        N_MainActivity_Editi menu = Robolectric.buildActivity(N_MainActivity_Editi.class).setup().get();
        menu.findViewById(R.id.llGallery).performClick();
        // The gallery click starts a pick for result; its intent is kept so the answer can be
        // matched to that request.
        Intent pick = shadowOf(menu).getNextStartedActivityForResult().intent;
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writePng(picture, "picked.png"))));
        // Once the pick returns, the menu starts a second screen for result; the test builds
        // N_FreeCropActivity_Editi from that intent, whose uri_img extra must point at a file.
        Intent intent = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertTrue(intent.getStringExtra("uri_img").startsWith("file://"));
        N_FreeCropActivity_Editi activity = Robolectric.buildActivity(N_FreeCropActivity_Editi.class, intent).setup().get();
        // Drains work posted during setup before the crop view's size is read.
        shadowOf(Looper.getMainLooper()).idle();
        View crop = ((ViewGroup) activity.findViewById(R.id.crop_holder)).getChildAt(0);
        // The picture is fitted and centred: a square of 50 picture pixels round its centre.
        float s = Math.min(crop.getWidth(), crop.getHeight()) / 100f, cx = crop.getWidth() / 2f, cy = crop.getHeight() / 2f;
        // Corners in clockwise order from top-left; the UP at bottom-left ends the stroke.
        touch(crop, MotionEvent.ACTION_DOWN, cx - 25 * s, cy - 25 * s);
        touch(crop, MotionEvent.ACTION_MOVE, cx + 25 * s, cy - 25 * s);
        touch(crop, MotionEvent.ACTION_MOVE, cx + 25 * s, cy + 25 * s);
        touch(crop, MotionEvent.ACTION_UP, cx - 25 * s, cy + 25 * s);
        // Done leaves the cut picture in N_EraseActivity_Editi.bitmap and starts the eraser for
        // result, both checked below.
        activity.findViewById(R.id.crop_done).performClick();

        Bitmap cut = N_EraseActivity_Editi.bitmap;
        // The cut keeps the picture's 100 pixel width, so the points checked next are picture
        // coordinates.
        assertEquals(100, cut.getWidth());
        assertEquals(Color.RED, cut.getPixel(50, 50));
        assertEquals(Color.RED, cut.getPixel(30, 70));
        assertEquals(0, Color.alpha(cut.getPixel(10, 10)));
        assertEquals(0, Color.alpha(cut.getPixel(90, 60)));
        Intent eraser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(N_EraseActivity_Editi.class.getName(), eraser.getComponent().getClassName());
        // An OK from the eraser makes the crop screen finish with OK, and passing that on to the
        // menu finishes the menu too, so a finished cutout unwinds past both screens.
        shadowOf(activity).receiveResult(eraser, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        shadowOf(menu).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(menu.isFinishing());
    }

    /**
     * slideIndex is static and outlives earlier tests, so it is reset first. Eleven seconds of
     * looper time must advance it by exactly two. Once the screen is destroyed, a further 30
     * seconds must leave it there, which holds only if the slideshow's pending callbacks stop with
     * the screen.
     */
    @Test
    public void menuSlideshowEndsWithTheScreen() {
        N_MainActivity_Editi.slideIndex = 0;
        ActivityController<N_MainActivity_Editi> controller = Robolectric.buildActivity(N_MainActivity_Editi.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(2, N_MainActivity_Editi.slideIndex);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(2, N_MainActivity_Editi.slideIndex);
    }

    /**
     * The erase view's final bitmap may be scaled from the picture; s converts picture coordinates
     * to its pixels, e.g. a 300 pixel wide bitmap gives s = 3 and picture point (25,25) becomes
     * (75,75).
     */
    @Test
    public void manualAndAutoEraseClearPixelsAndUndoBringsThemBack() throws Exception {
        // Left half red, right half blue.
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        for (int x = 0; x < 50; x++) {
            for (int y = 0; y < 100; y++) {
                picture.setPixel(x, y, Color.RED);
            }
        }
        // The eraser takes its picture from this static field, the same way the crop screen hands
        // it on, so it is set before the screen is built.
        N_EraseActivity_Editi.bitmap = picture;
        N_EraseActivity_Editi activity = Robolectric.buildActivity(N_EraseActivity_Editi.class).setup().get();
        // Right after setup the static view or its final bitmap can still be missing, so the test
        // polls for both.
        waitFor(() -> N_EraseActivity_Editi.eraseView != null && N_EraseActivity_Editi.eraseView.getFinalBitmap() != null);
        final EraseView view = N_EraseActivity_Editi.eraseView;
        final float s = view.getFinalBitmap().getWidth() / 100f;

        activity.findViewById(R.id.iv_Manual).performClick();
        ((SeekBar) activity.findViewById(R.id.offset_seekbar)).setProgress(300);
        // With the manual offset at 300 the erase lands on the touched point itself: (25,25)
        // clears while (25,75), 50 picture pixels lower, stays opaque.
        tap(view, 25 * s, 25 * s);
        assertEquals(0, alpha(view, 25 * s, 25 * s));
        assertEquals(255, alpha(view, 25 * s, 75 * s));
        // Undo is checked by polling, so its effect may land a little after the click.
        activity.findViewById(R.id.iv_Undo).performClick();
        waitFor(() -> alpha(view, 25 * s, 25 * s) == 255);

        // Auto erase clears the touched colour only; the offset shifts the touch point up.
        activity.findViewById(R.id.iv_Auto).performClick();
        ((SeekBar) activity.findViewById(R.id.offset_seekbar1)).setProgress(320);
        // The tap lands in the blue half; (95,5) and (60,95), at far ends of that half from the
        // tap, both clear while red at (10,50) is kept, so the clearing spreads over the touched
        // colour rather than a brush area.
        tap(view, 80 * s, 50 * s + 20);
        assertEquals(0, alpha(view, 95 * s, 5 * s));
        assertEquals(0, alpha(view, 60 * s, 95 * s));
        assertEquals(Color.RED, view.getFinalBitmap().getPixel((int) (10 * s), (int) (50 * s)));
        // Undo brings the far blue corner back and redo clears it again, each polled.
        activity.findViewById(R.id.iv_Undo).performClick();
        waitFor(() -> alpha(view, 95 * s, 5 * s) == 255);
        activity.findViewById(R.id.iv_Redo).performClick();
        waitFor(() -> alpha(view, 95 * s, 5 * s) == 0);

        // Save crops to what is left (the red half) and opens the edit screen with the PNG.
        activity.findViewById(R.id.iv_save).performClick();
        // Save starts N_EditActivity_Editi for result with the saved PNG's file Uri as its data.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(N_EditActivity_Editi.class.getName(), edit.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(edit.getData().getPath());
        assertEquals(view.getFinalBitmap().getHeight(), saved.getHeight());
        // Only the red half is left, so the crop keeps the full height and about 50 picture pixels
        // of width: with s = 3 the width must be from 149 to 164, allowing one pixel lost at the
        // edge and a few of margin, and the crop's left edge starts in red.
        assertTrue(saved.getWidth() >= 50 * s - 1 && saved.getWidth() < 55 * s);
        assertEquals(Color.RED, saved.getPixel(0, 0));

        // Restore paints the original back while the overlay shows it.
        activity.findViewById(R.id.iv_Restore).performClick();
        ((SeekBar) activity.findViewById(R.id.offset_seekbar)).setProgress(300);
        // (80,50) was cleared by auto erase; restore paints the original blue back there.
        tap(view, 80 * s, 50 * s);
        assertEquals(Color.BLUE, view.getFinalBitmap().getPixel((int) (80 * s), (int) (50 * s)));
        assertEquals(View.VISIBLE, N_EraseActivity_Editi.overlayView.getVisibility());
    }

    /**
     * The edit screen is started directly on an 80 by 80 gray PNG rather than through the eraser.
     */
    @Test
    public void editScreenAddsColouredTextAndSavesIt() throws Exception {
        Bitmap picture = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), N_EditActivity_Editi.class)
                .setData(Uri.fromFile(writePng(picture, "cut.png")));
        N_EditActivity_Editi edit = Robolectric.buildActivity(N_EditActivity_Editi.class, intent).setup().get();
        edit.findViewById(R.id.edit_text).performClick();
        // The text button starts N_AddTextActivity for result; the test builds that screen from
        // the same intent.
        Intent textIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        N_AddTextActivity text = Robolectric.buildActivity(N_AddTextActivity.class, textIntent).setup().get();
        ((EditText) text.findViewById(R.id.edittext)).setText("HELLO");
        // textcolorarr[2] is red.
        GridView colors = text.findViewById(R.id.colorGV);
        // Position and id are both 2, with no item view passed; the looper is drained next so the
        // colour choice has settled before Done is pressed.
        colors.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        text.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());

        // The result carries no data, so the text and colour reach the edit screen by some route
        // other than this intent.
        shadowOf(edit).receiveResult(textIntent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.edit_save).performClick();
        // Save starts the share screen without asking for a result; its path extra names the saved
        // file.
        Intent share = shadowOf(edit).getNextStartedActivity();
        assertEquals(S_ShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("path"));
        // Counts strongly red pixels (red above 200, green and blue below 60); the gray
        // background, 0x88 in each channel, never qualifies, so more than 50 means the red text
        // was drawn.
        int red = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) {
                int c = saved.getPixel(x, y);
                if (Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60) {
                    red++;
                }
            }
        }
        assertTrue("red text pixels: " + red, red > 50);
        // Saving also finishes the edit screen with OK.
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    /**
     * Done with an empty field shows a toast and leaves the screen open.
     */
    @Test
    public void emptyTextIsRefused() {
        N_AddTextActivity text = Robolectric.buildActivity(N_AddTextActivity.class).setup().get();
        text.findViewById(R.id.done).performClick();
        assertEquals("Please Enter Something !!", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
    }

    /**
     * The editDone icon hides itself without clearing the field, and Done still accepts the kept
     * text.
     */
    @Test
    public void typedTextSurvivesTheDoneTypingIcon() {
        N_AddTextActivity text = Robolectric.buildActivity(N_AddTextActivity.class).setup().get();
        EditText field = text.findViewById(R.id.edittext);
        field.setText("Keep me");
        text.findViewById(R.id.editDone).performClick();
        assertEquals("Keep me", field.getText().toString());
        assertEquals(View.GONE, text.findViewById(R.id.editDone).getVisibility());
        text.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
    }
}
