/*
 * Robolectric tests open the photo editor on a 200 by 150 test photo and work its frame, sticker,
 * text, crop and filter panels. Each test starts from a fresh N_SubActivity hosting
 * PhotoEditFragment, set up before every test. Results are judged by the bitmap shown in
 * mainimageview or left in the static EditState.sharedBitmap. Tools run as a separate
 * N_SubActivity started for request 101: runTool plays such a screen and hands an OK result back
 * to the editor. runScreen first shares the editor's state through BaseActivity.toolState and then
 * starts the screen itself.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui;

import static com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui.EditorTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.BaseActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.component.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import model.EditState;

@RunWith(RobolectricTestRunner.class)
public class EditorPanelsTest {

    /**
     * Set afresh before every test by openEditorOnPhoto.
     */
    private N_SubActivity activity;
    private PhotoEditFragment fragment;
    private View root;

    @Before
    public void openEditorOnPhoto() throws Exception {
        // With makePhoto's layout at 200 by 150: red for x below 100, blue above, green over x 80
        // to 120 and y 60 to 90.
        activity = openEditor(makePhoto("photo.png", 200, 150)).get();
        fragment = editor(activity);
        root = fragment.getView();
    }

    private ImageView mainImage() {
        return root.findViewById(R.id.mainimageview);
    }

    /**
     * Runs the screen the editor started for request 101 and hands its result back.
     */
    private N_SubActivity runTool(Intent started, java.util.function.Consumer<N_SubActivity> use) {
        N_SubActivity tool = Robolectric.buildActivity(N_SubActivity.class, started).setup().get();
        idle();
        use.accept(tool);
        // Drains what the tool's clicks posted before checking that it finished with OK.
        idle();
        assertTrue(tool.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tool).getResultCode());
        // The result intent is empty, so what the tool changed reaches the editor through the
        // state it shares, not through this intent.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent());
        idle();
        return tool;
    }

    /**
     * Opens a screen for request 101 over the editor's state, as the editor does, and runs it.
     */
    private void runScreen(Class<?> screen, java.util.function.BiConsumer<N_SubActivity, View> use) {
        // Set before starting, so the screen is built with the editor's state already in place.
        BaseActivity.toolState = fragment.editState;
        activity.startSubActivityForResult(screen.getName(), null, 101);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The tool's fragment is found by the screen's class name as its tag.
        runTool(started, tool -> use.accept(tool, tool.getSupportFragmentManager().findFragmentByTag(screen.getName()).getView()));
    }

    /**
     * The frame list is open at start. Frame 0 changes the corner pixel (2,2) but not the green
     * centre (100,75), and goBack restores the very bitmap that was committed. Frame 2, saved with
     * saveEdits, must leave the corner within 8 of 0xff1e88e5 in the shared bitmap.
     */
    @Test
    public void frameChangesTheBorderAndBackDropsIt() {
        assertEquals(View.VISIBLE, root.findViewById(R.id.framelayout).getVisibility());
        Bitmap committed = EditState.sharedBitmap;
        clickItem(root.findViewById(R.id.framelayout), 0);
        assertNotEquals(committed.getPixel(2, 2), shown(mainImage()).getPixel(2, 2));
        assertEquals(committed.getPixel(100, 75), shown(mainImage()).getPixel(100, 75));
        fragment.goBack();
        assertSame(committed, shown(mainImage()));

        // Made visible again so its list can be clicked after goBack.
        root.findViewById(R.id.framelayout).setVisibility(View.VISIBLE);
        clickItem(root.findViewById(R.id.framelayout), 2);
        fragment.saveEdits();
        assertTrue(near(0xff1e88e5, EditState.sharedBitmap.getPixel(2, 2), 8));
    }

    @Test
    public void stickerPlacedAndSavedAppearsInThePicture() {
        fragment.goBack();
        root.findViewById(R.id.stickers).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.rvFramesCont).getVisibility());
        clickItem(root.findViewById(R.id.rvFramesCategory), 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.liststicker).getVisibility());
        clickItem(root.findViewById(R.id.rvFrames), 0);
        ViewGroup layer = root.findViewById(R.id.stickertext);
        assertEquals(1, layer.getChildCount());
        StickerView sticker = (StickerView) layer.getChildAt(0);
        View main = root.findViewById(R.id.mainlayout);
        // mainlayout is measured exactly at its layout params, which must therefore be pixel
        // sizes, and laid out at the origin, so the sticker bounds read next are the ones then
        // looked up in the saved bitmap.
        main.measure(View.MeasureSpec.makeMeasureSpec(main.getLayoutParams().width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(main.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
        float cx = sticker.getStickerBounds().centerX();
        float cy = sticker.getStickerBounds().centerY();
        // Saving draws the sticker into the shared bitmap, empties the sticker layer and hides the
        // sticker panel; the pixel under the sticker's centre must be within 8 of 0xffe53935.
        fragment.saveEdits();
        assertEquals(0, layer.getChildCount());
        assertTrue(near(0xffe53935, EditState.sharedBitmap.getPixel((int) cx, (int) cy), 8));
        assertEquals(View.GONE, root.findViewById(R.id.rvFramesCont).getVisibility());
    }

    @Test
    public void typedTextComesBackDrawnOnThePicture() {
        fragment.goBack();
        root.findViewById(R.id.text).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TextEditFragment.class.getName(), started.getAction());
        runTool(started, tool -> {
            View text = tool.getSupportFragmentManager().findFragmentByTag(TextEditFragment.class.getName()).getView();
            text.findViewById(R.id.text).performClick();
            ((EditText) text.findViewById(R.id.inputText)).setText("  WWWW  ");
            // Done trims the leading and trailing spaces, so the preview shows WWWW.
            text.findViewById(R.id.done).performClick();
            assertEquals("WWWW", ((android.widget.TextView) text.findViewById(R.id.previewText)).getText().toString());
            // The preview is laid out at its fixed size before Done is chosen from the tool's
            // menu.
            View container = text.findViewById(R.id.previewContainer);
            container.measure(View.MeasureSpec.makeMeasureSpec(container.getLayoutParams().width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(container.getLayoutParams().height, View.MeasureSpec.EXACTLY));
            container.layout(0, 0, container.getMeasuredWidth(), container.getMeasuredHeight());
            shadowOf(tool).clickMenuItem(R.id.action_done);
        });
        // The shown picture must be the shared bitmap itself, and some pixel must be within 10 of
        // 0xffcc366d; the scan stops at the first match.
        Bitmap result = shown(mainImage());
        assertSame(EditState.sharedBitmap, result);
        boolean textDrawn = false;
        for (int y = 0; y < result.getHeight() && !textDrawn; y++) {
            for (int x = 0; x < result.getWidth() && !textDrawn; x++) {
                textDrawn = near(0xffcc366d, result.getPixel(x, y), 10);
            }
        }
        assertTrue(textDrawn);
    }

    @Test
    public void squareCropComesBackSquare() {
        // A 1:1 crop of the 200 by 150 photo takes the shorter side, giving 150 by 150.
        runScreen(CropFragment.class, (tool, crop) -> {
            crop.findViewById(R.id.button1_1).performClick();
            crop.findViewById(R.id.buttonDone).performClick();
        });
        Bitmap result = shown(mainImage());
        assertEquals(result.getWidth(), result.getHeight());
        assertEquals(150, result.getHeight());
    }

    @Test
    public void verticalFlipTwiceGivesBackThePicture() {
        // Two vertical flips must give back the picture: red at (10,75) on the left, blue at
        // (190,75) on the right.
        runScreen(CropFragment.class, (tool, crop) -> {
            crop.findViewById(R.id.vflip).performClick();
            crop.findViewById(R.id.vflip).performClick();
            crop.findViewById(R.id.buttonDone).performClick();
        });
        Bitmap result = shown(mainImage());
        assertTrue(near(Color.RED, result.getPixel(10, 75), 30));
        assertTrue(near(Color.BLUE, result.getPixel(190, 75), 30));
    }

    @Test
    public void filterScreenResultComesBackApplied() {
        // Filter 1 must leave (10,10) with equal red, green and blue, and mark the editor's state
        // as modified.
        runScreen(FilterFragment.class, (tool, filter) -> {
            clickItem(filter.findViewById(R.id.rvFilters), 1);
            shadowOf(tool).clickMenuItem(R.id.action_done);
        });
        assertTrue(isGray(shown(mainImage()).getPixel(10, 10)));
        assertTrue(fragment.editState.modified);
    }
}
