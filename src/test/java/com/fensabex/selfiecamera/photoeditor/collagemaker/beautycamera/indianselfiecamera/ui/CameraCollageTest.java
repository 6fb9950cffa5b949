/*
 * Robolectric tests follow a photo from the home screen's camera button to the editor. The camera
 * button waits for permissions. N_CameraActivity starts an image capture for result, which the
 * test plays by writing a prepared PNG into the capture's output Uri. The camera screen then
 * starts N_SubActivity with CollageFragment's class name as action and the photo listed in
 * AppData.names. The collage shows the photo in a cell and offers a retake that comes back as a
 * result. After a delay it saves a grid image beside the photo and then starts the editor with
 * PhotoEditFragment's class name as action.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui;

import static com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui.EditorTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.AppData;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.magic.N_CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import model.EditState;

@RunWith(RobolectricTestRunner.class)
public class CameraCollageTest {

    /**
     * Grants on the application's shadow, so later permission checks in any activity of the run
     * report these as granted.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Plays the camera app: writes the photo to the capture intent's output and reports OK.
     */
    private static Activity takePhoto(Intent cameraIntent, String photo) throws Exception {
        // Cleared before the camera screen builds its output Uri, so the Uri resolves into this
        // test's storage folder.
        forgetFileProviderRoots();
        N_CameraActivity camera = Robolectric.buildActivity(N_CameraActivity.class, cameraIntent).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo bytes are written through the content resolver into the Uri the camera screen
        // chose, as a camera app would.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = camera.getContentResolver().openOutputStream(output);
             InputStream in = new FileInputStream(photo)) {
            in.transferTo(out);
        }
        // The result carries no data, so the camera screen must read the photo from its own
        // output; it then finishes.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        return camera;
    }

    /**
     * An intent without a component, such as an implicit one, does not count as opening the camera
     * screen.
     */
    private static void assertCameraNotOpened(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next == null || next.getComponent() == null);
    }

    /**
     * Without permission the click only records CAMERA as pending. A denied answer still opens
     * nothing. Once both permissions are held, a granted answer for request 101 opens
     * N_CameraActivity, and later clicks open it straight away.
     */
    @Test
    public void homeOpensTheCameraOnlyWithPermissions() {
        N_MainActivity home = Robolectric.buildActivity(N_MainActivity.class).setup().get();
        idle();
        home.findViewById(R.id.camera).performClick();
        assertCameraNotOpened(home);
        assertEquals("CAMERA", N_MainActivity.pendingAction);

        home.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertCameraNotOpened(home);

        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(N_CameraActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.camera).performClick();
        assertEquals(N_CameraActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoGoesThroughTheCollageIntoTheEditorAndARetakeReplacesTheCell() throws Exception {
        // Cleared so no picture from an earlier test can stand in for the new photo.
        EditState.sharedBitmap = null;
        Activity camera = takePhoto(new Intent(), makePhoto("photo.png", 300, 400));
        Intent collageIntent = shadowOf(camera).getNextStartedActivity();
        assertEquals(CollageFragment.class.getName(), collageIntent.getAction());
        // The camera screen leaves exactly the one photo in AppData.names for the collage to show.
        assertEquals(1, AppData.names.size());

        N_SubActivity collage = Robolectric.buildActivity(N_SubActivity.class, collageIntent).setup().get();
        ViewGroup frame = collage.findViewById(R.id.frame);
        waitFor(() -> frame.getChildCount() > 0);
        // Four levels of first children lead from the frame down to the cell's ImageView; any
        // change in the collage's view nesting breaks this path.
        ImageView cell = (ImageView) ((ViewGroup) ((ViewGroup) ((ViewGroup) frame.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        waitFor(() -> shown(cell) != null);

        // Retake: tap the cell, say yes, and the camera's new photo replaces the cell's picture.
        cell.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the work the dialog's positive button posted, after which the collage has started
        // the retake camera for result.
        idle();
        Intent retake = shadowOf(collage).getNextStartedActivityForResult().intent;
        // The retake must carry PROVIDE_RESULT set to true; with it the camera screen below leaves
        // a result intent, passed on to the collage next.
        assertTrue(retake.toString(), retake.getBooleanExtra("PROVIDE_RESULT", false));
        // The retake photo is 40 pixels wide against the first photo's 300, so a 40 wide bitmap in
        // the cell shows it was replaced.
        Activity retakeCamera = takePhoto(retake, makePhoto("second.png", 40, 40));
        Intent result = shadowOf(retakeCamera).getResultIntent();
        shadowOf(collage).receiveResult(retake, Activity.RESULT_OK, result);
        assertEquals(40, shown(cell).getWidth());

        // 600 ms of looper time lets the collage's delayed save run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The saved grid is the one file in the photo's folder that is neither the original photo,
        // a hidden dot file, nor the retake photo named by RESULT_IMAGE_PATH.
        String saved = Files.list(Paths.get(AppData.names.get(0)).getParent())
                .filter(p -> !p.toString().equals(AppData.names.get(0)) && !p.getFileName().toString().startsWith("."))
                .map(Object::toString).filter(p -> !p.equals(result.getStringExtra("RESULT_IMAGE_PATH")))
                .findFirst().orElse(null);
        assertNotNull(saved);
        Bitmap grid = BitmapFactory.decodeFile(saved);
        // One eighth of the way across and halfway down lies in the photo's red left half, clear
        // of the green centre square, so the grid pixel there must be red within 30 per channel.
        assertTrue(near(Color.RED, grid.getPixel(grid.getWidth() / 8, grid.getHeight() / 2), 30));

        // 500 ms more lets the editor start, with the saved grid as its first selected image, and
        // the collage finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent editor = shadowOf(collage).getNextStartedActivity();
        assertEquals(PhotoEditFragment.class.getName(), editor.getAction());
        assertEquals(saved, editor.getStringArrayListExtra("selected_images").get(0));
        assertTrue(collage.isFinishing());
    }

    @Test
    public void theCollageIsSavedWithTheNewPhotoOnceItsCellShowsIt() throws Exception {
        // A picture left from an earlier edit is not the new photo.
        Bitmap earlier = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        earlier.eraseColor(Color.GRAY);
        EditState.sharedBitmap = earlier;
        Activity camera = takePhoto(new Intent(), makePhoto("photo.png", 1200, 1600));
        N_SubActivity collage = Robolectric.buildActivity(N_SubActivity.class, shadowOf(camera).getNextStartedActivity()).setup().get();
        idle();
        ViewGroup frame = collage.findViewById(R.id.frame);
        assertTrue(frame.getChildCount() > 0);
        // The save and the editor come due while the photo is still loading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ImageView cell = (ImageView) ((ViewGroup) ((ViewGroup) ((ViewGroup) frame.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        waitFor(() -> shown(cell) != null);
        // Another 1100 ms after the cell shows the photo lets the held-back save and the editor
        // run; a grid saved from the gray leftover would differ from red by 119 in the red channel
        // and fail the tolerance of 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent editor = shadowOf(collage).getNextStartedActivity();
        assertEquals(PhotoEditFragment.class.getName(), editor.getAction());
        Bitmap grid = BitmapFactory.decodeFile(editor.getStringArrayListExtra("selected_images").get(0));
        assertTrue(near(Color.RED, grid.getPixel(grid.getWidth() / 8, grid.getHeight() / 2), 30));
    }

    /**
     * Back must finish the collage and reopen the camera; with that start cleared and the screen
     * destroyed, 1500 ms of looper time, more than the save and editor delays above, must start
     * nothing.
     */
    @Test
    public void backOnTheCollageOpensTheCameraAndNothingRunsLater() throws Exception {
        Activity camera = takePhoto(new Intent(), makePhoto("photo.png", 300, 400));
        ActivityController<N_SubActivity> controller = Robolectric.buildActivity(N_SubActivity.class, shadowOf(camera).getNextStartedActivity()).setup();
        N_SubActivity collage = controller.get();
        collage.findViewById(R.id.back).performClick();
        assertTrue(collage.isFinishing());
        assertEquals(N_CameraActivity.class.getName(), shadowOf(collage).getNextStartedActivity().getComponent().getClassName());
        shadowOf(collage).clearNextStartedActivities();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(collage).getNextStartedActivity());
    }
}
