/*
 * Edit screen for one photo. onCreate sizes the edit state to the screen, and onCreateView decodes
 * the image into EditState.sharedBitmap, sizes the preview and wires the tool buttons. Each tool
 * (beauty slider, filter strip, frame strip, sticker/frame panel) opens a panel and writes its
 * pending result to currentBitmap. saveEdits commits that result into sharedBitmap, and goBack
 * discards it by showing sharedBitmap again. Both check the open panels in a fixed order. Filter
 * picks run through FilterSelectHandler, then FilterResultCallback, then ResultDisplayRunnable,
 * which share this fragment's package-private fields. With no panel open, saveEdits writes the
 * committed image to a file and goBack returns to the camera screen.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.AppData;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.BaseActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.activities.S_ShareActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.component.GestureTouchListener;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.component.StickerView;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.magic.N_CameraActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.nnn.CameraController;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.nnn.FilterManager;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.nnn.N_MagicImageView;

import frames.FrameAdapter2;
import frames.FrameCategoryAdapter;
import frames.FrameItemAdapter;
import adapter.FilterAdapter;
import data.FilterRegistry;
import model.EditState;
import model.FrameItem;
import model.FrameManager;
import utils.DeviceUtils;
import utils.FileCache;
import filter.FilterItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoEditFragment extends Fragment implements View.OnClickListener,
        FrameAdapter2.FrameSelectListener {
    /**
     * Filter list, set from FilterRegistry.FILTERS in onCreateView; swipe handlers and
     * showFilterName index it by position.
     */
    public FilterItem[] filters;
    /**
     * Holds the category index picked in showFrameCategories; it selects the asset file list and
     * forms the folder part of the asset path.
     */
    int selectedFilterCategory = 0;
    /**
     * Position of the filter last shown. Swipes step it, and ResultDisplayRunnable sets it when a
     * filtered result arrives.
     */
    int filterIndex = 0;
    /**
     * Source path, load size and modified flag of the photo being edited; modified decides whether
     * tools start from sharedBitmap or re-decode the file.
     */
    EditState editState;
    N_MagicImageView magicImageView;
    TextView beautyOption0, beautyOption1, beautyOption2,
            beautyOption3, beautyOption4, beautyOption5;
    TextView filterLabel;
    LinearLayout beautySeekBar;
    RecyclerView filterRecycler;
    View compareButton;
    RelativeLayout stickerPanel;
    /**
     * Pending result of the open tool; saveEdits copies it into EditState.sharedBitmap.
     */
    Bitmap currentBitmap;
    /**
     * Base image that filters and frames are applied to.
     */
    Bitmap beforeFilterBitmap;
    /**
     * Filter that was current when the filter strip opened. goBack restores it, and
     * FilterSelectHandler skips the async request for it.
     */
    FilterItem currentFilter;
    private TextView filterTab;
    private TextView beautyTab;
    private TextView stickersTab;
    protected RecyclerView frameRecycler;
    protected RecyclerView frameCategoryRecycler;
    protected RelativeLayout frameContainer;
    private RecyclerView frameStripRecycler;
    FileCache fileCache;
    private View rootView;
    private int screenWidth;
    private int screenHeight;
    private ImageView serverFramesButton;
    private ImageView saveButton;
    private String lastPath;
    /**
     * Stacking list of added stickers; the last entry counts as the top one.
     */
    private ArrayList<View> stickerViews;
    /**
     * The single sticker currently in edit mode.
     */
    private StickerView selectedSticker;
    private FrameAdapter2 frameAdapter;
    private RelativeLayout stickerLayer;
    private ImageView mainImageView;
    private Bitmap originalBitmap;
    private RelativeLayout mainLayout;
    private LinearLayout bottomBar;
    private String imagePath;
    private List<Integer> frameThumbs;
    /**
     * Stops a second text-editor launch until onResume clears it.
     */
    private boolean textEditorOpen;
    int selectedFrameIndex = 0;
    FilterAdapter filterAdapter;
    /**
     * Thumbnails shown in the frame strip; a strip position indexes frameBigIds directly, so both
     * arrays must keep the same order and length.
     */
    private Integer[] frameLowIds = {
            R.drawable.frame_low1,
            R.drawable.frame_low2,
            R.drawable.frame_low3,
            R.drawable.frame_low4,
            R.drawable.frame_low5,
            R.drawable.frame_low6,
            R.drawable.frame_low7,
            R.drawable.frame_low8,
            R.drawable.frame_low9,
            R.drawable.frame_low10
    };
    /**
     * Full-size frame overlays blended in onFrameSelected, at the same position as their thumbnail
     * in frameLowIds.
     */
    private Integer[] frameBigIds = {
            R.drawable.frame_big1,
            R.drawable.frame_big2,
            R.drawable.frame_big3,
            R.drawable.frame_big4,
            R.drawable.frame_big5,
            R.drawable.frame_big6,
            R.drawable.frame_big7,
            R.drawable.frame_big8,
            R.drawable.frame_big9,
            R.drawable.frame_big10
    };
    /**
     * Bitmap currently in mainImageView, kept so releasing the compare button can restore it.
     */
    private Bitmap lastBitmap;
    /**
     * One handler serves both adapter taps and swipe gestures, so both paths go through the same
     * selection logic.
     */
    private FilterAdapter.FilterSelectListener filterCallback = new FilterSelectHandler(
            this);

    /**
     * Asset paths are relative to the app's assets folder, in the form "category/file".
     */
    private void addAssetSticker(String assetPath) {
        addStickerFromAsset(assetPath);
    }

    private void releaseProcessor() {
        CameraController.getInstance().release();
    }

    /**
     * The three fields often reference one bitmap, for example after setEditedBitmap. The first
     * field frees it, and the later ones skip recycle because it is already recycled.
     */
    private void recycleBitmaps() {
        if (beforeFilterBitmap != null && !beforeFilterBitmap.isRecycled()) {
            beforeFilterBitmap.recycle();
            beforeFilterBitmap = null;
        }
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        if (EditState.sharedBitmap != null && !EditState.sharedBitmap.isRecycled()) {
            EditState.sharedBitmap.recycle();
            EditState.sharedBitmap = null;
        }
    }

    /**
     * Runs CameraController.prepare on a new thread so the UI thread is not blocked when the
     * beauty panel opens.
     */
    private void startBackgroundPrepare() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CameraController.getInstance().prepare();
            }
        }).start();
    }

    /**
     * Called on every resume so magicImageView is bound to the controller again.
     */
    private void applyMagicView() {
        new CameraController.CameraControllerBuilder().bindView(magicImageView);
    }

    /**
     * Output is the base's size and config. The overlay is stretched to that size with identity
     * matrices, so it covers the whole image, and its transparent pixels let the base show
     * through. Example: a 720x960 frame on a 1080x1440 photo is scaled to 1080x1440 before
     * drawing.
     */
    private Bitmap blendBitmaps(Bitmap base, Bitmap overlay) {
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), base.getConfig());
        Bitmap scaledOverlay = Bitmap.createScaledBitmap(overlay, base.getWidth(), base.getHeight(), true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, new Matrix(), null);
        canvas.drawBitmap(scaledOverlay, new Matrix(), null);
        return result;
    }

    /**
     * The filter is applied off the UI thread. The result is then posted back with runOnUiThread,
     * because views may only be touched on the main thread. A screen left meanwhile gets nothing.
     */
    private void applyFilterAsync(int filterIndex) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CameraController.getInstance().applyFilter(filterIndex);
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBitmap(magicImageView.getBitmap());
                    }
                });
            }
        }).start();
    }

    /**
     * Clears edit mode on the previous selection first so only one sticker shows edit handles.
     */
    private void selectSticker(StickerView sticker) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = sticker;
        selectedSticker.setInEdit(true);
    }

    /**
     * Every display goes through here so lastBitmap always matches what mainImageView shows.
     */
    final void showBitmap(Bitmap src) {
        mainImageView.setImageBitmap(src);
        lastBitmap = src;
    }

    /**
     * Two-level picker: the category list is shown first, and tapping a category swaps in that
     * category's item list and shows the sticker panel. Tapping an item adds it as a sticker.
     */
    private void showFrameCategories() {
        FrameCategoryAdapter categoryAdapter = new FrameCategoryAdapter(getActivity(), N_SubActivity.drawableList);
        categoryAdapter.setCategoryListener(new FrameCategoryAdapter.FrameCategoryListener() {
            @Override
            public void onCategoryClick(FrameCategoryAdapter.FrameCategoryHolder frameCategoryHolder, int categoryIndex) {
                selectedFilterCategory = categoryIndex;
                stickerPanel.setVisibility(View.VISIBLE);
                frameRecycler.setVisibility(View.VISIBLE);
                frameCategoryRecycler.setVisibility(View.GONE);
                // The category index doubles as the asset folder name: category 2 with file
                // "a.png" gives the path "2/a.png".
                FrameItemAdapter itemAdapter = new FrameItemAdapter(getActivity(), N_SubActivity.folderFiles.get(selectedFilterCategory), "" + selectedFilterCategory);
                itemAdapter.setItemListener(new FrameItemAdapter.FrameItemListener() {
                    @Override
                    public void onItemClick(FrameItemAdapter.FrameItemHolder frameItemHolder, int itemIndex) {
                        selectedFrameIndex = itemIndex;
                        addAssetSticker(selectedFilterCategory + "/" + N_SubActivity.folderFiles.get(selectedFilterCategory).get(selectedFrameIndex));
                    }
                });
                frameRecycler.setAdapter(itemAdapter);
            }
        });
        frameCategoryRecycler.setVisibility(View.VISIBLE);
        frameCategoryRecycler.setAdapter(categoryAdapter);
        // The sticker panel stays hidden until a category is chosen; goBack reverses this step.
        stickerPanel.setVisibility(View.GONE);
    }

    /**
     * Asks for confirmation, then restores the original image and closes the open panel.
     */
    private void confirmReset() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.do_you_want_to_reset_all_changes));
        builder.setMessage(getString(R.string.all_changes_will_be_deleted));
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                FilterManager.clearFilters();
                ((FilterAdapter) filterRecycler.getAdapter()).setSelectedIndex(0);
                // Must run before the decode below, because recycleBitmaps frees whatever
                // EditState.sharedBitmap holds; decoding first would recycle the fresh image.
                recycleBitmaps();
                EditState.sharedBitmap = fileCache.decodeBitmap(
                        PhotoEditFragment.this.editState.path,
                        PhotoEditFragment.this.editState.loadWidth,
                        PhotoEditFragment.this.editState.loadHeight);
                // All three references point at the one freshly decoded original, so every tool
                // restarts from it.
                beforeFilterBitmap = EditState.sharedBitmap;
                currentBitmap = EditState.sharedBitmap;
                showBitmap(EditState.sharedBitmap);
                magicImageView.setImageBitmap(EditState.sharedBitmap);
                // Closes whichever tool panel is open, as the back button would.
                goBack();
            }
        });
        builder.show();
    }

    /**
     * Flashes the filter's name for 200 ms. The Handler binds to the calling thread's looper, and
     * the caller runs on the UI thread.
     */
    final void showFilterName(int index) {
        filterLabel.setText(FilterRegistry.getName(filters[index]));
        filterLabel.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                filterLabel.setVisibility(View.GONE);
            }
        }, 200);
    }

    /**
     * The preview size comes from sharedBitmap's aspect ratio, so call this only after
     * sharedBitmap is set. mainLayout gets the same size as the image, so the sticker snapshot in
     * saveEdits covers exactly the image area.
     */
    private void fitViewsToImage() {
        Point previewSize = computePreviewSize(getActivity(),
                EditState.sharedBitmap.getWidth(), EditState.sharedBitmap.getHeight());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        layoutParams.height = previewSize.y;
        layoutParams.width = previewSize.x;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) mainImageView.getLayoutParams();
        imageParams.height = previewSize.y;
        imageParams.width = previewSize.x;
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mainLayout.setLayoutParams(layoutParams);
        mainImageView.setLayoutParams(imageParams);
    }

    /**
     * The filter strip is wired here, after onCreateView has found filterRecycler.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears any filter left from earlier use so the screen starts unfiltered.
        FilterManager.clearFilters();
        filterRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(getActivity(), FilterRegistry.FILTERS);
        filterRecycler.setAdapter(filterAdapter);
        filterAdapter.setFilterSelectListener(filterCallback);
        // Shows the unedited image while the compare button is held down
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    compareButton.setActivated(true);
                    // The original is decoded on the first press and reused on later presses while
                    // it stays unrecycled.
                    if (originalBitmap == null || originalBitmap.isRecycled()) {
                        originalBitmap = fileCache.decodeBitmap(editState.path, editState.loadWidth, editState.loadHeight);
                    }
                    editState.imageView.setImageBitmap(originalBitmap);
                } else if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                } else {
                    compareButton.setActivated(false);
                    // A recycled bitmap cannot be drawn, so the view is left unchanged in that
                    // case.
                    if (lastBitmap == null || lastBitmap.isRecycled()) {
                        return true;
                    }
                    editState.imageView.setImageBitmap(lastBitmap);
                }
                return true;
            }
        });
    }

    /**
     * Opens the asset, turns it into a Drawable, closes the stream, then adds a full-size
     * StickerView on top and selects it.
     */
    public void addStickerFromAsset(String assetPath) {
        final StickerView sticker = new StickerView(getActivity());
        InputStream inputStream = null;
        try {
            inputStream = getActivity().getAssets().open(assetPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Drawable drawable = Drawable.createFromStream(inputStream, null);
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        sticker.setImageDrawable(drawable);
        sticker.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onRemove() {
                stickerViews.remove(sticker);
                stickerLayer.removeView(sticker);
            }

            @Override
            public void onBringToFront(StickerView rightBelowView) {
                // Moves the sticker to the end of stickerViews; only the list order changes here,
                // not the child order in stickerLayer. Example: [A, B, C] with B becomes [A, C,
                // B].
                int currentIndex = stickerViews.indexOf(rightBelowView);
                // A sticker already last needs no move.
                if (currentIndex != stickerViews.size() - 1) {
                    StickerView bottomView = (StickerView) stickerViews.remove(currentIndex);
                    stickerViews.add(stickerViews.size(), bottomView);
                }
            }

            @Override
            public void onSelect(StickerView selectedView) {
                selectedSticker.setInEdit(false);
                selectedSticker = selectedView;
                selectedSticker.setInEdit(true);
            }
        });
        // MATCH_PARENT makes the sticker view span the whole sticker layer, which lies over the
        // image.
        stickerLayer.addView(sticker, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        stickerViews.add(sticker);
        selectSticker(sticker);
    }

    /**
     * Shares editState through the static BaseActivity.toolState and starts the text editor with
     * request code 101. The flag blocks repeat taps until onResume.
     */
    public void openTextEditor() {
        if (!textEditorOpen) {
            textEditorOpen = true;
            BaseActivity.toolState = editState;
            ((BaseActivity) getActivity()).startSubActivityForResult(
                    TextEditFragment.class.getName(), null, 101);
        }
    }

    /**
     * Adopts an externally produced bitmap as the committed image for all three references, marks
     * the state modified and refits the views to its aspect ratio.
     */
    public void setEditedBitmap(Bitmap bitmap) {
        editState.modified = true;
        currentBitmap = bitmap;
        beforeFilterBitmap = bitmap;
        EditState.sharedBitmap = bitmap;
        fitViewsToImage();
        showBitmap(EditState.sharedBitmap);
    }

    /**
     * Fits the image to the screen width, then limits the height to the screen height minus three
     * status-bar heights and BaseActivity.mode pixels, shrinking the width to keep the ratio.
     * Example: screen 1080x2340, status bar 60, mode 0, so the limit is 2160. A 3000x4000 image
     * gives 1080x1440. A 1000x3000 image would need 3240 high, so it becomes 720x2160.
     */
    public Point computePreviewSize(Context context, float imageWidth, float imageHeight) {
        DeviceUtils deviceUtils = DeviceUtils.getInstance();
        DisplayMetrics metrics = deviceUtils.getDisplayMetrics(context);
        int statusBarHeight = deviceUtils.getStatusBarHeight(context);
        float aspectRatio = imageWidth / imageHeight;
        float previewWidth = metrics.widthPixels;
        float previewHeight = previewWidth / aspectRatio;
        if (previewHeight > metrics.heightPixels - (statusBarHeight * 3) - BaseActivity.mode) {
            previewHeight = metrics.heightPixels - (statusBarHeight * 3) - BaseActivity.mode;
            previewWidth = previewHeight * aspectRatio;
        }
        return new Point((int) previewWidth, (int) previewHeight);
    }

    /**
     * Closes the topmost open panel, checked in the order beauty, filter, frame strip,
     * sticker/frame container. Pending work is dropped by showing sharedBitmap again.
     */
    @SuppressLint({"WrongConstant"})
    public void goBack() {
        if (beautySeekBar.getVisibility() == View.VISIBLE) {
            showBitmap(EditState.sharedBitmap);
            beautySeekBar.setVisibility(View.GONE);
        } else if (filterRecycler.getVisibility() == View.VISIBLE) {
            // Restores the filter that was current when the strip opened, undoing previews.
            FilterManager.setCurrentFilter(currentFilter);
            // Finds currentFilter's position in FILTERS by reference; if it is not found (for
            // example null), the strip falls back to position 0.
            int newIndex = 0;
            while (true) {
                if (newIndex >= FilterRegistry.FILTERS.length) {
                    newIndex = 0;
                    break;
                } else if (currentFilter == FilterRegistry.FILTERS[newIndex]) {
                    break;
                } else {
                    newIndex++;
                }
            }
            ((FilterAdapter) filterRecycler.getAdapter()).setSelectedIndex(newIndex);
            showBitmap(EditState.sharedBitmap);
            filterRecycler.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            mainLayout.setOnTouchListener(null);
            return;
        } else if (frameStripRecycler.getVisibility() == View.VISIBLE) {
            showBitmap(EditState.sharedBitmap);
            frameStripRecycler.setVisibility(View.GONE);
        } else if (frameContainer.getVisibility() != View.VISIBLE) {
            getActivity().finish();
            Intent intent = new Intent(getActivity(), N_CameraActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return;
        } else if (stickerPanel.getVisibility() == View.VISIBLE) {
            stickerPanel.setVisibility(View.GONE);
            frameCategoryRecycler.setVisibility(View.VISIBLE);
            return;
        } else {
            // Leaving the frame container drops every unsaved sticker view.
            stickerLayer.removeAllViews();
            showBitmap(EditState.sharedBitmap);
            frameContainer.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            saveButton.setImageResource(R.drawable.selector_ic_done);
            return;
        }
        // Reached only from the beauty and frame-strip branches; the other branches return early.
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Commits the open tool's result, checked in the same order as goBack. With no panel open, it
     * saves the committed image to a file instead.
     */
    public void saveEdits() {

        if (beautySeekBar.getVisibility() == View.VISIBLE) {
            // The beauty result is read from magicImageView rather than currentBitmap.
            EditState.sharedBitmap = magicImageView.getBitmap();
            editState.modified = true;
            showBitmap(EditState.sharedBitmap);
            beautySeekBar.setVisibility(View.GONE);
        } else if (filterRecycler.getVisibility() == View.VISIBLE) {
            EditState.sharedBitmap = currentBitmap;
            editState.modified = true;
            showBitmap(EditState.sharedBitmap);
            filterRecycler.setVisibility(View.GONE);
            frameContainer.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            frameStripRecycler.setVisibility(View.GONE);
            mainLayout.setOnTouchListener(null);
            return;
        } else {
            // The frame-strip case skips this block and commits the blended currentBitmap further
            // down.
            if (frameStripRecycler.getVisibility() != View.VISIBLE) {
                if (frameContainer.getVisibility() == View.VISIBLE) {
                    if (stickerViews.size() > 0) {
                        // Deselecting first keeps the sticker's edit handles out of the snapshot.
                        selectedSticker.setInEdit(false);
                    }
                    // The snapshot has mainLayout's on-screen size, for example 1080x1440
                    // ARGB_8888 for that preview, so the committed image takes the preview
                    // resolution.
                    currentBitmap = Bitmap.createBitmap(mainLayout.getWidth(), mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    mainLayout.draw(new Canvas(currentBitmap));
                    // Sticker views are removed once they have been flattened into the snapshot.
                    stickerLayer.removeAllViews();

                } else {
                    if (stickerViews.size() > 0) {
                        selectedSticker.setInEdit(false);
                    }
                    // The file is written from EditState.sharedBitmap, so only committed edits are
                    // saved.
                    String savedPath = fileCache.saveBitmap(EditState.sharedBitmap, null);
                    fileCache.scanFile(getActivity(), savedPath);
                    // The share screen opens only when saving returned a path.
                    if (savedPath != null) {
                        Intent intent = new Intent(getActivity(), S_ShareActivity.class);
                        intent.putExtra("path", savedPath);
                        intent.putExtra("from", "main");
                        this.startActivity(intent);
                    }
                    return;
                }
            }

            EditState.sharedBitmap = currentBitmap;
            editState.modified = true;
            showBitmap(EditState.sharedBitmap);
        }
        // Frame strip and sticker commits end here by closing both frame panels and restoring the
        // bottom bar.
        frameContainer.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
        frameStripRecycler.setVisibility(View.GONE);
    }

    public void resetEdits() {
        confirmReset();
    }

    /**
     * Always blends onto the committed image, so picking another frame replaces the previous one
     * instead of stacking. The position indexes frameBigIds, which matches the thumbnail order in
     * frameLowIds.
     */
    @Override
    public void onFrameSelected(FrameAdapter2.FrameHolder holder, int position) {
        beforeFilterBitmap = EditState.sharedBitmap;
        currentBitmap = blendBitmaps(beforeFilterBitmap, BitmapFactory.decodeResource(getResources(), frameBigIds[position]));
        showBitmap(currentBitmap);
    }

    /**
     * The screen size doubles as the decode bound for the photo. The sticker list is created here,
     * before any view callback can use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = DeviceUtils.getInstance().getDisplayMetrics(getActivity());
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        frameThumbs = Arrays.asList(frameLowIds);
        fileCache = FileCache.getInstance();
        if (getArguments() != null && getArguments().containsKey("selected_images")) {
            imagePath = getArguments().getStringArrayList("selected_images").get(0);
        }
        imagePath = AppData.names.get(0);
        ArrayList<FrameItem> frameItems = FrameManager.getInstance().loadFrames(getActivity(), 1).groups.get(0).frames;
        editState = new EditState(0.0f, 0.0f, screenWidth, screenHeight, false, null);
        editState.loadWidth = screenWidth;
        editState.loadHeight = screenHeight;
        stickerViews = new ArrayList<View>();
    }

    @SuppressLint({"WrongConstant"})
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Finds every view and wires the six beauty options, the tabs and the frame strip, then
        // decodes and shows the photo.
        rootView = layoutInflater.inflate(R.layout.n_pro_edit, container, false);
        AppData.counter = 0;
        View backButton = rootView.findViewById(R.id.backk);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        saveButton = (ImageView) rootView.findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEdits();
            }
        });
        filterRecycler = (RecyclerView) rootView.findViewById(R.id.rvFilters);
        filterLabel = (TextView) rootView.findViewById(R.id.textnew);
        magicImageView = (N_MagicImageView) rootView.findViewById(R.id.magicImageView);

        stickerPanel = (RelativeLayout) rootView.findViewById(R.id.liststicker);
        compareButton = rootView.findViewById(R.id.imgCompare);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainlayout);
        bottomBar = (LinearLayout) rootView.findViewById(R.id.bottomlayout);
        mainImageView = (ImageView) rootView.findViewById(R.id.mainimageview);
        stickerLayer = (RelativeLayout) rootView.findViewById(R.id.stickertext);
        frameContainer = (RelativeLayout) rootView.findViewById(R.id.rvFramesCont);
        serverFramesButton = (ImageView) rootView.findViewById(R.id.btnServerFrames);
        frameRecycler = (RecyclerView) rootView.findViewById(R.id.rvFrames);
        frameCategoryRecycler = (RecyclerView) rootView.findViewById(R.id.rvFramesCategory);

        filterTab = (TextView) rootView.findViewById(R.id.filter);

        beautyTab = (TextView) rootView.findViewById(R.id.beauty);

        stickersTab = (TextView) rootView.findViewById(R.id.stickers);

        frameStripRecycler = (RecyclerView) rootView.findViewById(R.id.framelayout);

        beautySeekBar = (LinearLayout) rootView.findViewById(R.id.fragment_beauty_skin_seekbar);

        beautyOption1 = (TextView) rootView.findViewById(R.id.beauty1);
        beautyOption2 = (TextView) rootView.findViewById(R.id.beauty2);
        beautyOption3 = (TextView) rootView.findViewById(R.id.beauty3);
        beautyOption4 = (TextView) rootView.findViewById(R.id.beauty4);
        beautyOption5 = (TextView) rootView.findViewById(R.id.beauty5);
        beautyOption0 = (TextView) rootView.findViewById(R.id.beauty0);

        // The beauty options act as a radio group: the selected option gets circle2 and the rest
        // get circle1, and option 5 starts selected.
        beautyOption0.setBackgroundResource(R.mipmap.circle1);
        beautyOption1.setBackgroundResource(R.mipmap.circle1);
        beautyOption2.setBackgroundResource(R.mipmap.circle1);
        beautyOption3.setBackgroundResource(R.mipmap.circle1);
        beautyOption4.setBackgroundResource(R.mipmap.circle1);
        beautyOption5.setBackgroundResource(R.mipmap.circle2);
        beautyOption0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beautyOption0.setBackgroundResource(R.mipmap.circle2);
                beautyOption1.setBackgroundResource(R.mipmap.circle1);
                beautyOption2.setBackgroundResource(R.mipmap.circle1);
                beautyOption3.setBackgroundResource(R.mipmap.circle1);
                beautyOption4.setBackgroundResource(R.mipmap.circle1);
                beautyOption5.setBackgroundResource(R.mipmap.circle1);
                // Each option passes its own position, 0 to 5, to the controller.
                applyFilterAsync(0);
            }
        });
        beautyOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beautyOption0.setBackgroundResource(R.mipmap.circle1);
                beautyOption1.setBackgroundResource(R.mipmap.circle2);
                beautyOption2.setBackgroundResource(R.mipmap.circle1);
                beautyOption3.setBackgroundResource(R.mipmap.circle1);
                beautyOption4.setBackgroundResource(R.mipmap.circle1);
                beautyOption5.setBackgroundResource(R.mipmap.circle1);
                applyFilterAsync(1);
            }
        });
        beautyOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beautyOption0.setBackgroundResource(R.mipmap.circle1);
                beautyOption1.setBackgroundResource(R.mipmap.circle1);
                beautyOption2.setBackgroundResource(R.mipmap.circle2);
                beautyOption3.setBackgroundResource(R.mipmap.circle1);
                beautyOption4.setBackgroundResource(R.mipmap.circle1);
                beautyOption5.setBackgroundResource(R.mipmap.circle1);
                applyFilterAsync(2);
            }
        });
        beautyOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beautyOption0.setBackgroundResource(R.mipmap.circle1);
                beautyOption1.setBackgroundResource(R.mipmap.circle1);
                beautyOption2.setBackgroundResource(R.mipmap.circle1);
                beautyOption3.setBackgroundResource(R.mipmap.circle2);
                beautyOption4.setBackgroundResource(R.mipmap.circle1);
                beautyOption5.setBackgroundResource(R.mipmap.circle1);
                applyFilterAsync(3);
            }
        });

        beautyOption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beautyOption0.setBackgroundResource(R.mipmap.circle1);
                beautyOption1.setBackgroundResource(R.mipmap.circle1);
                beautyOption2.setBackgroundResource(R.mipmap.circle1);
                beautyOption3.setBackgroundResource(R.mipmap.circle1);
                beautyOption4.setBackgroundResource(R.mipmap.circle2);
                beautyOption5.setBackgroundResource(R.mipmap.circle1);
                applyFilterAsync(4);
            }
        });

        beautyOption5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beautyOption0.setBackgroundResource(R.mipmap.circle1);
                beautyOption1.setBackgroundResource(R.mipmap.circle1);
                beautyOption2.setBackgroundResource(R.mipmap.circle1);
                beautyOption3.setBackgroundResource(R.mipmap.circle1);
                beautyOption4.setBackgroundResource(R.mipmap.circle1);
                beautyOption5.setBackgroundResource(R.mipmap.circle2);
                applyFilterAsync(5);
            }
        });
        // Used for the frame strip below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        filters = FilterRegistry.FILTERS;
        frameCategoryRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        frameRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        frameAdapter = new FrameAdapter2(getActivity(), frameThumbs);
        frameAdapter.setSelectListener(this);
        frameStripRecycler.setAdapter(frameAdapter);
        frameStripRecycler.setLayoutManager(layoutManager);
        filterTab.setOnClickListener(this);
        beautyTab.setOnClickListener(this);
        stickersTab.setOnClickListener(this);
        serverFramesButton.setOnClickListener(this);
        rootView.findViewById(R.id.text).setOnClickListener(this);
        editState.bindTo(imagePath, mainImageView);
        // One decoded bitmap is shared by all three fields until a tool replaces one of them.
        beforeFilterBitmap = currentBitmap = EditState.sharedBitmap =
                FileCache.getInstance().decodeBitmap(imagePath, editState.loadWidth, editState.loadHeight);
        // Must follow the decode, because the preview size comes from sharedBitmap.
        fitViewsToImage();
        showBitmap(EditState.sharedBitmap);
        mainImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (stickerViews != null && stickerViews.size() > 0) {
                    // A tap on the photo takes the selected sticker out of edit mode. Returning
                    // false leaves the touch unconsumed.
                    selectedSticker.setInEdit(false);

                }
                return false;

            }
        });
        return rootView;
    }


    /**
     * Releases the controller and frees the bitmaps. Any exception is caught and ignored, so
     * destruction carries on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            releaseProcessor();
            recycleBitmaps();
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opening beauty resets magicImageView and loads it with the committed image if
            // edited, otherwise with a fresh decode. The processor is prepared in the background,
            // and the pending result starts equal to the committed image.
            case R.id.beauty:
                ((BaseActivity) getActivity()).setDoneIcon();
                magicImageView.resetView();
                if (editState.modified && EditState.sharedBitmap != null) {
                    magicImageView.setImageBitmap(EditState.sharedBitmap);
                } else {
                    magicImageView.setImageBitmap(fileCache.decodeBitmap(editState.path, editState.loadWidth, editState.loadHeight));
                }
                startBackgroundPrepare();
                bottomBar.setVisibility(View.INVISIBLE);
                beautySeekBar.setVisibility(View.VISIBLE);
                currentBitmap = EditState.sharedBitmap;
                return;
            case R.id.btnServerFrames:
                stickerPanel.setVisibility(View.GONE);
                frameCategoryRecycler.setVisibility(View.VISIBLE);
                return;
            case R.id.filter:
                ((BaseActivity) getActivity()).setDoneIcon();
                // Remembers the current filter so goBack can restore it and FilterSelectHandler
                // can recognise it.
                currentFilter = FilterManager.getCurrentFilter();
                bottomBar.setVisibility(View.INVISIBLE);
                filterRecycler.setVisibility(View.VISIBLE);
                currentBitmap = EditState.sharedBitmap;
                // Swiping over the image steps through the filters, wrapping at both ends
                mainLayout.setOnTouchListener(new GestureTouchListener(getActivity()) {
                    @Override
                    public void onSwipeLeft() {
                        // With 10 filters, swiping left at position 9 wraps to 0.
                        if (filterIndex >= FilterRegistry.FILTERS.length - 1) {
                            filterIndex = 0;
                            filterAdapter.setSelectedIndex(0);
                            filterCallback.onFilterSelected(filters[filterIndex], filterIndex);
                            return;
                        }
                        filterIndex++;
                        filterAdapter.setSelectedIndex(filterIndex);
                        filterCallback.onFilterSelected(filters[filterIndex], filterIndex);
                    }

                    @Override
                    public void onSwipeRight() {
                        // With 10 filters, swiping right at position 0 wraps to 9.
                        if (filterIndex <= 0) {
                            filterIndex = FilterRegistry.FILTERS.length - 1;
                            filterAdapter.setSelectedIndex(FilterRegistry.FILTERS.length - 1);
                            filterCallback.onFilterSelected(filters[filterIndex], filterIndex);
                            return;
                        }
                        filterIndex--;
                        filterAdapter.setSelectedIndex(filterIndex);
                        filterCallback.onFilterSelected(filters[filterIndex], filterIndex);
                    }
                });
                return;
            // Opens the sticker/frame container with the frame strip hidden.
            case R.id.stickers:
                ((BaseActivity) getActivity()).setDoneIcon();
                frameStripRecycler.setVisibility(View.GONE);
                bottomBar.setVisibility(View.INVISIBLE);
                frameContainer.setVisibility(View.VISIBLE);
                return;

            case R.id.text:
                ((BaseActivity) getActivity()).setDoneIcon();
                openTextEditor();
                return;
            default:
                return;
        }
    }

    @Override
    public void onResume() {
        // Allows the text editor to be opened again after returning from it.
        textEditorOpen = false;
        // Rebuilds the category picker, which also hides the sticker panel, and binds the magic
        // view again on each resume.
        showFrameCategories();
        applyMagicView();
        // Puts back the filter remembered when the strip opened, if one was recorded.
        if (currentFilter != null) {
            FilterManager.setCurrentFilter(currentFilter);
        }
        if (lastPath != null) {
            lastPath = null;
        }
        super.onResume();
    }
}
