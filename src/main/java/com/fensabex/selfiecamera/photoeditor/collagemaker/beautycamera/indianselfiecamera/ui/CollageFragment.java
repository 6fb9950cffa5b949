/*
 * Lays out a photo collage, saves it as an image file and then opens the photo editor with that
 * file. onCreate picks a frame from the shared image list and an optional "id" argument. Once the
 * frame container has a measured size, showGrid fits the frame to it and builds one cell view per
 * frame item. A single handler runs two polling tasks. The save task waits until every cell shows
 * a bitmap, saves a snapshot and sets the saved flag. The editor-opening task waits for that flag,
 * starts the editor with the saved path and finishes the activity. Back and share buttons use the
 * same saved path.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.AppData;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.BaseActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.component.GridItemView;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.magic.N_CameraActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.nnn.BitmapCallback;
import model.EditState;
import model.FrameItem;
import model.FrameManager;
import utils.BitmapUtils;
import utils.DeviceUtils;
import utils.FileCache;

import java.util.ArrayList;

public class CollageFragment extends Fragment  {

    /**
     * Sized to the frame in applyGridLayout and captured as the saved image.
     */
    FrameLayout captureLayout;

    /**
     * Source photo paths, taken from AppData.names in onCreate; cells beyond its size reuse the
     * first entry.
     */
    protected ArrayList<String> imagePaths;
    protected DeviceUtils shareHelper;
    protected FileCache fileCache;
    /**
     * Area available to the frame: the container's width and its height less the navigation bar,
     * set when layout completes.
     */
    protected Point gridSize;
    /**
     * Frame whose cells are on screen; null until the first showGrid call.
     */
    protected FrameItem currentGrid;
    protected FrameLayout frameContainer;
    protected FrameLayout overlayLayout;
    /**
     * Frame shown at first layout, chosen in onCreate.
     */
    private FrameItem defaultGrid;
    /**
     * Margin applied on all four sides of each non-overlay cell, reapplied at the end of every
     * showGrid.
     */
    private int itemMargin = 3;
    private int itemBorder = 0;
    /**
     * Horizontal factor from frame units to pixels, set by showGrid and used by loadItemImage for
     * decode sizes.
     */
    private float scale  = 1;
    /**
     * Cell last tapped; the target of updateSelectedBitmap and replaceSelectedImage.
     */
    private EditState selectedItem;
    /**
     * Created in onCreate, so both polling tasks run on the thread that created the fragment.
     */
    private Handler handler;
    /**
     * Path of the saved collage; null until a save succeeds, and handed to the editor and share
     * actions.
     */
    private String resultPath;
    /**
     * Set to 0 in onCreate; any other value hides overlay cells in addGridItem.
     */
    private int viewMode;
    /**
     * Only the value "ACTION_EDIT" has an effect, in updateSelectedBitmap.
     */
    private String action;
    /**
     * Set after the save attempt, whether or not a file was written; the editor-opening task polls
     * it.
     */
    private boolean saved;
    /**
     * Posted from onViewCreated. It waits, half a second at a time, until every cell shows its
     * picture, so that the snapshot holds them all.
     */
    private Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            if (!cellsShown()) {
                handler.postDelayed(this, 500);
                return;
            }
            saveGridImage();
            saved = true;
        }
    };

    /**
     * Returns false when no frame is shown or any cell's ImageView holds something other than a
     * BitmapDrawable, such as the colour placeholder. A frame with no cells counts as shown.
     */
    private boolean cellsShown() {
        if (currentGrid == null) {
            return false;
        }
        for (EditState item : currentGrid.items) {
            if (!(item.imageView.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Animated edit button; tapping it opens the editor with the saved collage and finishes the
     * activity.
     */
    ImageView editButton;

    // Renders the collage to a bitmap and saves it to the output file.
    private void saveGridImage() {
        // captureView can return null, in which case nothing is saved and resultPath keeps its old
        // value.
        Bitmap bitmap = fileCache.captureView(captureLayout);
        if (bitmap != null) {
            String outputPath = FileCache.getInstance().getOutputFile(getActivity()).getPath();
            String resultPath = fileCache.saveBitmap(bitmap, outputPath);
            if (resultPath != null) {
                // Only a successfully written file is scanned and recorded as the result.
                fileCache.scanFile(getActivity(), resultPath);
                this.resultPath = resultPath;
            }
        }
    }

    /**
     * The cell's own live bitmap is shown as-is. Only when it has none, or it is recycled, is the
     * file loaded at cell size.
     */
    private void loadItemImage(final EditState item) {
        if(item.bitmap != null && !item.bitmap.isRecycled()) {
            item.imageView.setImageBitmap(item.bitmap);
        } else {
            // Load size is the base cell size times the horizontal grid scale. For example, base
            // 300x400 at scale 2.5 loads 750x1000.
            item.loadWidth = (int) (item.baseWidth * scale);
            item.loadHeight = (int) (item.baseHeight * scale);
            // Glide fills the view for display, while loadBitmap separately decodes the same file
            // at the same size so the cell also keeps a Bitmap.
            Glide.with(getActivity())
                    .load(item.path)
                    .apply(new RequestOptions()
                            .placeholder(R.color.black_alpha)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(item.loadWidth, item.loadHeight))
                    .into(item.imageView);
            // The decoded bitmap becomes the cell's bitmap only if it is non-null and the
            // fragment is still attached.
            item.loadTask = fileCache.loadBitmap(new BitmapCallback() {
                @Override
                public void onResult(Object result) {
                    Bitmap bmp = (Bitmap) result;
                    if (bmp != null && getActivity() != null) {
                        item.bitmap = bmp;
                    }
                }
            }, item.path, item.loadWidth, item.loadHeight);
        }
    }

    /**
     * Defers building the frame until the container has a size, and the listener removes itself on
     * its first call. With no current frame it shows defaultGrid. Otherwise it redraws the current
     * frame with forceDraw so the frame fits the new size.
     */
    private void waitForLayout(final View container) {
        if (container != null) {
            ViewTreeObserver observer = container.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // removeGlobalOnLayoutListener is the name of the same removal call before
                        // API 16.
                        if (Build.VERSION.SDK_INT
                                >= Build.VERSION_CODES.JELLY_BEAN) {
                            container.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            container.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                        // Example: a 1080x1920 container with a 126 px navigation bar gives
                        // gridSize 1080x1794.
                        int navBarHeight = shareHelper.getNavigationBarHeight(getActivity());
                        gridSize = new Point(container.getWidth(),
                                container.getHeight() - navBarHeight);
                        FrameItem grid = currentGrid;
                        boolean forceDraw = false;
                        if (grid == null) {
                            grid = defaultGrid;
                            forceDraw = false;
                        } else {
                            forceDraw = true;
                        }
                        showGrid(grid, forceDraw);
                    }
                });
            }
        }
    }

    /**
     * Asks whether to retake the photo for the tapped cell. Yes starts the camera activity with
     * PROVIDE_RESULT set, through the host activity's startActivityForResult, so the result
     * arrives at the activity and not at this fragment.
     */
    private void showRetakeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.retakeForThisGrid);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Bundle arguments = new Bundle();
                arguments.putBoolean("PROVIDE_RESULT", true);
                Intent intent = new Intent(getActivity(), N_CameraActivity.class);
                intent.putExtras(arguments);
                getActivity().startActivityForResult(intent, 103);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }
    /**
     * Builds one cell: a FrameLayout placed and sized from the item's base geometry, scaled per
     * axis, holding a GridItemView and an ImageView bound to the item. Example: base 100x200 at
     * (50,0) with scales 2 and 1.5 gives a 200x300 cell at (100,0). Overlay cells get a composed
     * bitmap and no click handler. Other cells load through loadItemImage and open the retake
     * dialog on tap.
     */
    private void addGridItem(final EditState item,
            float scaleByX, float scaleByY, final String path, FrameLayout container) {
        final int w = (int) (item.baseWidth.floatValue() * scaleByX);
        int h = (int) (item.baseHeight.floatValue() * scaleByY);
        FrameLayout.LayoutParams lpFrame = new FrameLayout.LayoutParams(w, h);
        FrameLayout frameItem = new FrameLayout(getActivity());
        frameItem.setX(item.posX * scaleByX);
        frameItem.setY(item.posY * scaleByY);
        frameItem.setLayoutParams(lpFrame);
        FrameLayout.LayoutParams lpContent = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout gridItem = new GridItemView(item, getActivity());
        gridItem.setLayoutParams(lpContent);

        ImageView imageView;
         if (item.overlay) {
            imageView = new ImageView(getActivity());

            // The photo is decoded near cell size and passed through BitmapUtils.normalize before
            // any scaling.
            Bitmap img = BitmapUtils.normalize(getActivity(),
                    fileCache.decodeBitmap(path, w, h)
            );
            // Scale the photo to cover the cell, enlarge it by 20% and centre it in a white cell-sized bitmap
            float scale = (float) img.getWidth() / (float) img.getHeight();
            // The ratio held in the local scale hides the scale field, which this branch leaves
            // unchanged.
            float scaledWidth = w;
            float scaledHeight = h;

            // Example: a 400x300 photo in a 200x200 cell gives ratio 1.333, height 200 and width
            // 266.7, which already covers the cell. After the 1.2 enlargement, a 320x240 image is
            // drawn at (-60,-20), so the middle of the photo fills the cell.
            if (img.getWidth() > img.getHeight()) {
                scaledHeight = h;
                scaledWidth = scale * scaledHeight;
                // Landscape fits height first; if the width then falls short, width is fitted
                // instead so both sides cover the cell.
                if (scaledWidth < w) {
                    scaledWidth = w;
                    scaledHeight = scaledWidth / scale;
                }
            } else {
                // Portrait or square photos fit width first and fall back to height in the same
                // way.
                scaledWidth = w;
                scaledHeight = scaledWidth / scale;
                if (scaledHeight < h) {
                    scaledHeight = h;
                    scaledWidth = scaledHeight * scale;
                }
            }
            scaledWidth = scaledWidth * 1.2f;
            scaledHeight = scaledHeight * 1.2f;
            float bitmapX = (w - scaledWidth) / 2.0f;
            float bitmapY = (h - scaledHeight) / 2.0f;
            Bitmap bp = Bitmap.createScaledBitmap(img, (int) scaledWidth, (int) scaledHeight, true);
            // A white bitmap at the enlarged size, resampled to exactly the cell size, becomes the
            // opaque surface drawn onto.
            Bitmap temp = Bitmap.createBitmap((int) scaledWidth, (int) scaledHeight, Bitmap.Config.ARGB_8888);
            temp.eraseColor(Color.WHITE);
            temp = Bitmap.createScaledBitmap(temp, w, h, true);
            Bitmap result = temp.copy(temp.getConfig(), true);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // SRC_IN keeps source pixels only where the surface is opaque; the white surface is
            // opaque everywhere, so the photo covers the whole cell and the canvas edge crops the
            // overflow.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bp, bitmapX, bitmapY, paint);
            // The enlarged intermediate is no longer needed once drawn.
            bp.recycle();
            bp = null;
            imageView.setImageBitmap(result);
            item.bindTo(path, imageView);
             // Holding the composed bitmap means loadItemImage would show it as-is, with no
             // reload.
             item.bitmap = result;
            if (viewMode != 0) {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.bindTo(path, imageView);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // loadItemImage works on the item as bound two lines above.
            loadItemImage(item);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records the cell so a returned photo can be applied through
                    // replaceSelectedImage or updateSelectedBitmap.
                    selectedItem = item;
                    showRetakeDialog();
                }
            });
        }
        // Nesting is ImageView inside GridItemView inside the positioned cell; setItemMargin and
        // setItemBorder rely on the ImageView's parent being the GridItemView.
        gridItem.addView(imageView);
        frameItem.addView(gridItem);
        container.addView(frameItem);
    }

    /**
     * Does nothing without a selected cell. The new bitmap replaces the cell's own. ACTION_EDIT
     * marks the cell edited once and is then cleared.
     */
    public void updateSelectedBitmap(Bitmap newBitmap) {
        if (selectedItem != null) {
             selectedItem.bitmap = newBitmap;
            if (action != null && action.equals("ACTION_EDIT")) {
                selectedItem.modified = true;
                action = null;
            }
            loadItemImage(selectedItem);
        }
    }

    /**
     * Points the selected cell at a new file and decodes it at the cell's last load size. In this
     * fragment those sizes are set only when loadItemImage fell back to loading the file.
     */
    public void replaceSelectedImage(String newImage) {
        if (selectedItem != null) {
            selectedItem.path = newImage;
            Bitmap newBitmap = fileCache.decodeBitmap(newImage,
                    selectedItem.loadWidth, selectedItem.loadHeight);
            updateSelectedBitmap(newBitmap);
        }
    }

    /**
     * Calls release on the outgoing frame before showGrid replaces it.
     */
    protected void releaseGrid() {
        if (currentGrid != null) {
            currentGrid.release();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The first save check runs half a second after the view exists; saveTask reposts itself
        // until the cells are ready.
        handler.postDelayed(saveTask, 500);
    }

    // The save and editor-opening tasks end with the view, so none runs on a closed screen.
    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * finish only schedules the activity's end, so the fragment can still start the camera
     * activity on the next line.
     */
    @SuppressLint("WrongConstant")
    public void goBackToCamera() {
        getActivity().finish();
        startActivity(new Intent(getActivity(), N_CameraActivity.class));
    }

    /**
     * Does nothing if the frame is already shown and forceDraw is false. Order matters: release
     * the old frame, clear views, fit the capture area, then scale each axis by fitted size over
     * frame units. Cell i takes photo i, or the first photo when cells outnumber photos. Margin
     * and border come last because they need the new cells' parents.
     */
    protected void showGrid(FrameItem grid, boolean forceDraw) {
        if (grid == currentGrid && !forceDraw) {
            return;
        }
        releaseGrid();
        currentGrid = grid;
        frameContainer.removeAllViews();
        ViewGroup.LayoutParams layoutSize = applyGridLayout(grid);
        overlayLayout = new FrameLayout(getActivity());
        overlayLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Drawable overlay = grid.createForeground(getContext());
        if (overlay != null) {
            overlayLayout.setForeground(overlay);
        }
        frameContainer.addView(overlayLayout);
        // Example: a 1000x800 frame fitted to 1080x864 gives both scales 1.08.
        float scaleByX = ((float) layoutSize.width) / grid.width.floatValue();
        float scaleByY = ((float) layoutSize.height) / grid.height.floatValue();
        scale = scaleByX;
        for (int i = 0; i < grid.items.size(); i++) {
            final EditState item = grid.items.get(i);
            final String path;
            if (imagePaths.size() - 1 < i) {
                path = imagePaths.get(0);
            } else {
                path = imagePaths.get(i);
            }
            addGridItem(item, scaleByX, scaleByY, path, overlayLayout);
        }
        // An empty click listener makes the overlay layer clickable, so taps that miss every cell
        // stop here.
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        setItemMargin(itemMargin);
        setItemBorder(itemBorder);
    }

    /**
     * showGrid reads width and height from captureLayout's params after fitToContainer, so those
     * must be pixel sizes, not MATCH_PARENT or WRAP_CONTENT.
     */
    protected ViewGroup.LayoutParams applyGridLayout(FrameItem grid) {
        grid.fitToContainer(captureLayout, gridSize);
        return captureLayout.getLayoutParams();
    }

    /**
     * Needs a shown frame whose cells are built, since it dereferences currentGrid and each
     * ImageView's parent.
     */
    public void setItemMargin(int spacing) {
        itemMargin = spacing;
        for (int i = 0; i < currentGrid.items.size(); i++) {
            if (!currentGrid.items.get(i).overlay) {
                FrameLayout view = (GridItemView) currentGrid.items.get(i).imageView.getParent();
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                lp.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
                view.setLayoutParams(lp);
            }
        }
    }

    /**
     * Stores the width on each non-overlay GridItemView and invalidates it so the border redraws,
     * with children clipped to the view.
     */
    public void setItemBorder(int width) {
        itemBorder = width;
        for (int i = 0; i < currentGrid.items.size(); i++) {
            EditState item = currentGrid.items.get(i);
            if (!item.overlay) {
                GridItemView view = (GridItemView) item.imageView.getParent();
                view.setClipChildren(true);
                view.borderWidth = itemBorder;
                view.invalidate();
            }
        }
    }

    /**
     * Starts from the first frame loaded for the photo count, or the frame whose id matches the
     * "id" argument; with no match the first stays. With one photo and id 0, a square photo
     * (checked on a 100x100 decode) switches the choice to id 1.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        imagePaths = AppData.names;
        this.shareHelper = DeviceUtils.getInstance();
        fileCache = FileCache.getInstance();
        FrameManager manager = FrameManager.getInstance();
        // Only the first group's frames are considered.
        ArrayList<FrameItem> frames = manager.loadFrames(getActivity(), imagePaths.size()).groups.get(0).frames;
        defaultGrid = frames.get(0);
        int selectedId = 0;
        viewMode = 0;
        if (getArguments() != null && getArguments().containsKey("id")) {
            selectedId = getArguments().getInt("id");
            if (imagePaths.size() == 1 && selectedId == 0) {
                Bitmap bp = fileCache.decodeBitmap(imagePaths.get(0), 100, 100);
                if (bp.getWidth() == bp.getHeight()) {
                    selectedId = 1;
                }
            }
            for (FrameItem grid : frames) {
                if (grid.id == selectedId) {
                    defaultGrid = grid;
                    break;
                }
            }
        }
    }

    /**
     * Wires the edit and share buttons, waits for layout before building the frame, and schedules
     * the editor-opening task.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.n_frag_main,container,false);
        AppData.counter = 2;
        editButton = (ImageView)view.findViewById(R.id.editpage);
        editButton.setBackgroundResource(R.drawable.image_change);
        AnimationDrawable frameAnimation = (AnimationDrawable) editButton.getBackground();
        // The edit button's background is a frame animation, started here.
        frameAnimation.start();

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> imagesPath = new ArrayList<>();
                // The editor receives the saved collage as its only image, and AppData.names is
                // replaced to match.
                imagesPath.add(resultPath);
                Bundle arguments = new Bundle();
                arguments.putStringArrayList("selected_images", imagesPath);
                AppData.names = imagesPath;
                ((BaseActivity) getActivity()).startSubActivity(
                        PhotoEditFragment.class.getName(), arguments);
                getActivity().finish();

            }
        });

        shareHelper.getDisplayMetrics(getActivity());
        captureLayout = (FrameLayout) view.findViewById(R.id.framelayout);
        frameContainer = view.findViewById(R.id.frame);
        waitForLayout(frameContainer);
        // Back and the four share buttons all route to onClick below.
        for (int id : new int[]{R.id.back, R.id.share, R.id.shareFacebook, R.id.shareInsta, R.id.sharewhatsapp}) {
            view.findViewById(id).setOnClickListener(this::onClick);
        }
        frameContainer.setBackgroundResource(R.color.white);

        // Opens the editor with the saved collage a second after the view is created, or later
        // once the save task has run
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!saved) {
                    handler.postDelayed(this, 500);
                    return;
                }
                // If the save failed, resultPath is still null here.
                ArrayList<String> imagesPath = new ArrayList<>();
                imagesPath.add(resultPath);
                Bundle arguments = new Bundle();
                arguments.putStringArrayList("selected_images", imagesPath);
                AppData.names = imagesPath;
                ((BaseActivity) getActivity()).startSubActivity(
                        PhotoEditFragment.class.getName(), arguments);
                getActivity().finish();

            }
        }, 1000);

        return view;
    }


    /**
     * Back returns to the camera, and each share case passes the saved path to DeviceUtils. The
     * editpage case opens the editor in the same way as the edit button's own listener.
     */
    protected void onClick(View v) {
       switch (v.getId()) {
            case R.id.back:
                goBackToCamera();
                break;

            case R.id.editpage:
                ArrayList<String> imagesPath = new ArrayList<>();
                imagesPath.add(resultPath);
                Bundle arguments = new Bundle();
                arguments.putStringArrayList("selected_images", imagesPath);
                AppData.names=imagesPath;
                ((BaseActivity) getActivity()).startSubActivity(
                        PhotoEditFragment.class.getName(), arguments);
                getActivity().finish();
                break;

            case R.id.share:
                shareHelper.shareImage(getActivity(), resultPath, null);
                break;
            case R.id.shareFacebook:
                shareHelper.shareToFacebook(getActivity(), resultPath, null);
                break;
            case R.id.shareInsta:
                shareHelper.shareToInstagram(getActivity(), resultPath, null);
                break;
            case R.id.sharewhatsapp:
                shareHelper.shareToWhatsApp(getActivity(), resultPath, null);
                break;
        }
    }
}
