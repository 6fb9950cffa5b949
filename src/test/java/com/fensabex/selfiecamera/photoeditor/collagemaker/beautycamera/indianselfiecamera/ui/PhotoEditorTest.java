/*
 * Robolectric tests that drive the photo editor fragment inside N_SubActivity on a generated
 * 200x150 photo and check pixels of the main image view against the static EditState.sharedBitmap.
 * The pattern throughout is that a panel renders a preview only into the image view, saveEdits
 * copies that preview into sharedBitmap, and goBack drops it and shows sharedBitmap again. Every
 * test starts from the same setup: the editor is open and its first strip is closed, so no panel
 * is showing. Helpers such as openEditor, shown, idle and waitFor come from EditorTestSupport.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui;

import static com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui.EditorTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.activities.S_ShareActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.magic.N_CameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import data.FilterRegistry;
import model.EditState;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {

    /**
     * Kept so a test can drive the lifecycle itself, as the beauty crash test does with pause,
     * stop and destroy.
     */
    private ActivityController<N_SubActivity> controller;
    private N_SubActivity activity;
    private PhotoEditFragment fragment;
    private View root;

    /**
     * Runs before each test, so each test gets a new activity and fragment. Because sharedBitmap
     * is static, the photo passed in here is what it starts from. The reset test expects Color.RED
     * at (10,10) of that photo.
     */
    @Before
    public void openEditorOnPhoto() throws Exception {
        controller = openEditor(makePhoto("photo.png", 200, 150));
        activity = controller.get();
        fragment = editor(activity);
        root = fragment.getView();
        // The frame strip shows first; back closes it.
        fragment.goBack();
    }

    private ImageView mainImage() {
        return root.findViewById(R.id.mainimageview);
    }

    /**
     * Sends a horizontal drag along y=50 to the main layout: down, a move at the midpoint, then
     * up, 20 ms apart and sharing one down time. idle() then runs the work the gesture posted, so
     * the filter index is current when the caller reads it.
     */
    private void swipe(float fromX, float toX) {
        View layout = root.findViewById(R.id.mainlayout);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 50, 0));
        idle();
    }

    /**
     * Filter 1 is the one that renders gray; the later checks rely on that.
     */
    @Test
    public void filterPreviewsThenDoneKeepsItAndBackDropsIt() {
        root.findViewById(R.id.filter).performClick();
        clickItem(root.findViewById(R.id.rvFilters), 1);
        Bitmap preview = shown(mainImage());
        assertTrue(isGray(preview.getPixel(10, 10)));
        assertEquals(View.VISIBLE, root.<TextView>findViewById(R.id.textnew).getVisibility());
        // While it is only a preview, the committed picture is still untouched.
        assertFalse(isGray(EditState.sharedBitmap.getPixel(10, 10)));

        fragment.saveEdits();
        assertTrue(isGray(EditState.sharedBitmap.getPixel(10, 10)));
        assertTrue(fragment.editState.modified);

        root.findViewById(R.id.filter).performClick();
        clickItem(root.findViewById(R.id.rvFilters), 9);
        // Filter 9 gives a different pixel, so the check at 85 proves that goBack really dropped
        // this preview.
        assertNotEquals(EditState.sharedBitmap.getPixel(10, 10), shown(mainImage()).getPixel(10, 10));
        fragment.goBack();
        assertSame(EditState.sharedBitmap, shown(mainImage()));
        // Going back keeps the last committed filter, not the previewed one.
        assertSame(FilterRegistry.FILTERS[1], fragment.currentFilter);
    }

    /**
     * From index 0, a rightward swipe (20 to 180) wraps to the last filter, and a leftward swipe
     * steps forward: last, then 0, then 1. Index 1 is the gray filter, so the image view must show
     * it again.
     */
    @Test
    public void swipesWrapAtBothEnds() {
        root.findViewById(R.id.filter).performClick();
        swipe(20, 180);
        assertEquals(FilterRegistry.FILTERS.length - 1, fragment.filterIndex);
        swipe(180, 20);
        assertEquals(0, fragment.filterIndex);
        swipe(180, 20);
        assertEquals(1, fragment.filterIndex);
        assertTrue(isGray(shown(mainImage()).getPixel(10, 10)));
    }

    @Test
    public void eachBeautyLevelChangesThePixels() throws Exception {
        root.findViewById(R.id.beauty).performClick();
        // (100,60) lies inside the 200x150 photo. Each level is compared with the one before it;
        // the first level is compared with the committed original.
        int previous = EditState.sharedBitmap.getPixel(100, 60);
        int[] ids = {R.id.beauty1, R.id.beauty2, R.id.beauty3, R.id.beauty4, R.id.beauty5};
        for (int id : ids) {
            Bitmap before = shown(mainImage());
            root.findViewById(id).performClick();
            // The level renders off the main thread, so the test waits until the image view holds
            // a different bitmap object before it reads a pixel.
            waitFor(() -> shown(mainImage()) != before);
            int pixel = shown(mainImage()).getPixel(100, 60);
            assertNotEquals(previous, pixel);
            previous = pixel;
        }
        Bitmap committed = EditState.sharedBitmap;
        fragment.goBack();
        // Leaving the beauty panel without saving must not replace the committed bitmap object.
        assertSame(committed, EditState.sharedBitmap);
        root.findViewById(R.id.beauty).performClick();
        root.findViewById(R.id.beauty3).performClick();
        waitFor(() -> shown(mainImage()) != committed);
        fragment.saveEdits();
        // saveEdits puts a new bitmap in place rather than changing the old one, and the saved
        // bitmap is the one the render showed.
        assertNotSame(committed, EditState.sharedBitmap);
        assertEquals(shown(mainImage()), EditState.sharedBitmap);
    }

    @Test
    public void leavingWhileABeautyLevelRendersCrashesNothing() throws Exception {
        // The array lets the handler lambda write the result. The default handler catches
        // exceptions thrown on the render thread, which would otherwise never reach the test.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            root.findViewById(R.id.beauty).performClick();
            // The render waits for the image view, which the test holds until the screen is gone.
            synchronized (fragment.magicImageView) {
                root.findViewById(R.id.beauty3).performClick();
                // The screen is destroyed while the render is still blocked. When the lock is
                // released, the render finishes against a destroyed fragment.
                controller.pause().stop().destroy();
            }
            // Polls for up to about 400 ms (20 rounds of 20 ms), running main-thread work each
            // round so a posted result can land, and stops early once a crash is seen.
            for (int i = 0; i < 20 && crash[0] == null; i++) {
                Thread.sleep(20);
                idle();
            }
            assertNull(crash[0]);
        } finally {
            // Restored in finally so that later tests keep the normal handler even if an assert
            // fails.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void compareShowsTheOriginalWhileHeld() {
        root.findViewById(R.id.filter).performClick();
        clickItem(root.findViewById(R.id.rvFilters), 1);
        View compare = root.findViewById(R.id.imgCompare);
        // Holding the compare view down shows the unfiltered picture; lifting it brings the gray
        // preview back.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(isGray(shown(mainImage()).getPixel(10, 10)));
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(isGray(shown(mainImage()).getPixel(10, 10)));
    }

    @Test
    public void resetBringsTheOriginalBack() {
        root.findViewById(R.id.filter).performClick();
        clickItem(root.findViewById(R.id.rvFilters), 1);
        fragment.saveEdits();
        // The reset menu item asks for confirmation first. The change only happens after the
        // positive button is pressed and the posted work has run.
        shadowOf(activity).clickMenuItem(R.id.action_reset);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.RED, EditState.sharedBitmap.getPixel(10, 10));
        assertSame(EditState.sharedBitmap, shown(mainImage()));
    }

    @Test
    public void saveWritesTheEditedPictureAndTheShareScreenShowsIt() throws Exception {
        root.findViewById(R.id.filter).performClick();
        clickItem(root.findViewById(R.id.rvFilters), 9);
        // Filter 9 is committed before saving, so the file should hold the edited pixels.
        fragment.saveEdits();
        int edited = EditState.sharedBitmap.getPixel(20, 20);
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(S_ShareActivity.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra("path");
        Bitmap saved = BitmapFactory.decodeFile(path);
        // A tolerance of 12 lets the written and decoded file differ slightly from the bitmap in
        // memory.
        assertTrue(near(edited, saved.getPixel(20, 20), 12));

        S_ShareActivity shareActivity = Robolectric.buildActivity(S_ShareActivity.class, share).setup().get();
        ImageView shown = shareActivity.findViewById(R.id.imageView);
        // The share screen loads the image asynchronously, so the test waits for it first.
        waitFor(() -> shown(shown) != null);
        // Samples at a tenth of each side rather than at (20,20), since the share screen's bitmap
        // may not be 200x150.
        assertTrue(near(edited, shown(shown).getPixel(shown(shown).getWidth() / 10, shown(shown).getHeight() / 10), 12));
        assertTrue(((TextView) shareActivity.findViewById(R.id.pathimage)).getText().toString().endsWith(path));
        shareActivity.findViewById(R.id.share).performClick();
        Intent send = shadowOf(shareActivity).getNextStartedActivity();
        // The started intent carries the ACTION_SEND intent in EXTRA_INTENT, in the way a chooser
        // wraps one.
        assertEquals(Intent.ACTION_SEND, ((Intent) send.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shareActivity.onBackPressed();
        assertTrue(shareActivity.isFinishing());
    }

    /**
     * With no panel open, going back leaves the editor and opens the camera screen.
     */
    @Test
    public void backWithNoPanelOpenFinishesAndOpensTheCamera() {
        fragment.goBack();
        assertTrue(activity.isFinishing());
        assertEquals(N_CameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
