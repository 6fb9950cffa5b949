/*
 * Lets the user lay a styled caption over the shared bitmap and writes the composed view back as
 * the new shared bitmap. onCreate takes the bitmap from BaseActivity.toolState, and onViewCreated
 * needs it to size the preview, so that order matters. onCreateView binds the views and sends six
 * buttons to onClick, which opens a tool panel through openPanel or closes it through closePanel.
 * Opening a panel swaps the main bar for the edit bar, and closing swaps them back. saveAndFinish
 * closes an open panel first and only snapshots and finishes once the main bar is showing.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.BaseActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.component.TouchHandler;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.nnn.BitmapCallback;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import adapter.FontAdapter;
import model.FrameManager;
import utils.DeviceUtils;
import utils.FileCache;

import java.util.ArrayList;

public class TextEditFragment extends Fragment {
    /**
     * Holds the last colour applied to the caption; the shadow listener also uses it as the shadow
     * colour.
     */
    private int textColor;
    private DeviceUtils keyboardHelper;
    private FileCache snapshotHelper;
    private Bitmap bitmap;

    ImageView previewImage, toggleIcon, clearIcon;
    TextView previewText;
    EditText inputText;
    RecyclerView fontList;
    SeekBar shadowBar;
    ColorSeekBar colorBar;

    View previewContainer, touchArea, editBar, mainBar;

    /**
     * Progress runs from 0 to 20 (set in onViewCreated) and becomes the shadow radius, with a
     * fixed 2 by 2 pixel offset. The colour is read when the bar moves, so a later colour change
     * leaves the shadow alone until the bar moves again.
     */
    private SeekBar.OnSeekBarChangeListener shadowChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (seekBar == shadowBar) {
                previewText.setShadowLayer(progress, 2, 2, textColor);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

    };

    /**
     * fontInfo comes from FrameManager's font list and is loaded as a path inside the app's
     * assets; each call builds a new Typeface.
     */
    private void applyFont(String fontInfo) {
        previewText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), fontInfo));
    }

    /**
     * Both cancel and done only close the open panel; done also commits typed text. Ids not listed
     * are ignored.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                closePanel(false);
                break;
            case R.id.color:
                openPanel(colorBar);
                break;
            case R.id.done:
                closePanel(true);
                break;
            case R.id.font:
                openPanel(fontList);
                break;
            case R.id.shadow:
                openPanel(shadowBar);
                break;
            case R.id.text:
                openPanel(previewText);
                break;
        }
    }

    private void openPanel(View view) {
        if (view == previewText) {
            // While the caption still shows the app-name placeholder, the input is not prefilled.
            // Otherwise it is filled and fully selected, so typing replaces the old caption.
            if (previewText.getText() != null && !previewText.getText().equals(getString(R.string.app_name))) {
                inputText.setText(previewText.getText());
                inputText.setSelection(0, previewText.getText().length());
            }
            inputText.setVisibility(View.VISIBLE);
            clearIcon.setVisibility(View.VISIBLE);
            toggleIcon.setImageResource(R.mipmap.close);
        } else {
            colorBar.setVisibility(View.GONE);
            shadowBar.setVisibility(View.GONE);
            clearIcon.setVisibility(View.GONE);
            fontList.setVisibility(View.GONE);
            toggleIcon.setImageResource(R.drawable.btn_layout_filters_bar_close);
        }
        view.setVisibility(View.VISIBLE);
        mainBar.setVisibility(View.INVISIBLE);
        editBar.setVisibility(View.VISIBLE);
    }

    /**
     * Only the first visible panel in this order is hidden. keep matters only for the text panel:
     * with keep, "  Hi " becomes caption "Hi", and blank input empties the caption.
     */
    private void closePanel(boolean keep) {
        if (inputText.getVisibility() == View.VISIBLE) {
            if (keep) previewText.setText(inputText.getText().toString().trim());
            inputText.setVisibility(View.GONE);
        } else if (colorBar.getVisibility() == View.VISIBLE) {
            colorBar.setVisibility(View.GONE);
        } else if (shadowBar.getVisibility() == View.VISIBLE) {
            shadowBar.setVisibility(View.GONE);
        } else if (fontList.getVisibility() == View.VISIBLE) {
            fontList.setVisibility(View.GONE);
        }
        mainBar.setVisibility(View.VISIBLE);
        editBar.setVisibility(View.GONE);
    }

    private void applyTextColor(int color) {
        textColor = color;
        previewText.setTextColor(color);
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The container and image get the same size, so the snapshot taken later matches the
        // displayed picture.
        Point size = computePreviewSize(getActivity(), bitmap.getWidth(), bitmap.getHeight());
        ViewGroup.LayoutParams params = previewContainer.getLayoutParams();
        params.height = size.y;
        params.width = size.x;

        ViewGroup.LayoutParams params2 = previewImage.getLayoutParams();
        params2.height = size.y;
        params2.width = size.x;

        previewContainer.setLayoutParams(params);
        previewImage.setLayoutParams(params2);

        // The listener's update callback does nothing here.
        final TouchHandler touchHandler = new TouchHandler();
        touchHandler.setListener(new TouchHandler.Listener() {
            @Override
            public void onUpdate(TouchHandler h) {
            }
        });
        touchArea.setOnTouchListener(touchHandler);

        final ArrayList<String> fontInfos = FrameManager.getInstance().getFontList();
        // Fonts are laid out three rows high and scroll sideways; picking one passes its asset
        // path to applyFont.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.HORIZONTAL, false);
        fontList.setLayoutManager(layoutManager);
        fontList.setAdapter(new FontAdapter(getActivity(), fontInfos, new BitmapCallback() {
            @Override
            public void onResult(final Object result) {
                applyFont((String) result);
            }
        }));

        shadowBar.setMax(20);
        shadowBar.setProgress(0);
        shadowBar.setOnSeekBarChangeListener(shadowChangeListener);
        // The callback's colour argument is ignored; the colour is read back from the bar itself.
        colorBar.setMaxPosition(100);
        colorBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                applyTextColor(colorBar.getColor());
            }
        });


        previewImage.setImageBitmap(bitmap);
        // texts
        previewText.setText(R.string.app_name);
        applyFont(fontInfos.get(0));
        // Alpha 0xff, so the default caption colour is fully opaque.
        applyTextColor(0xffcc366d);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the bitmap from shared tool state; onViewCreated dereferences it, so it must be
        // set before this fragment is shown.
        bitmap = BaseActivity.toolState.sharedBitmap;
        keyboardHelper = DeviceUtils.getInstance();
        snapshotHelper = FileCache.getInstance();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.n_frag_text, container, false);
        previewImage = layout.findViewById(R.id.previewImage);
        toggleIcon = layout.findViewById(R.id.cancel);
        clearIcon = layout.findViewById(R.id.clearIcon);
        previewText = layout.findViewById(R.id.previewText);
        inputText = layout.findViewById(R.id.inputText);
        fontList = layout.findViewById(R.id.fontList);
        shadowBar = layout.findViewById(R.id.shadowBar);
        colorBar = layout.findViewById(R.id.colorBar);
        previewContainer = layout.findViewById(R.id.previewContainer);
        touchArea = layout.findViewById(R.id.touchArea);
        editBar = layout.findViewById(R.id.editBar);
        mainBar = layout.findViewById(R.id.mainBar);
        // R.id.cancel is also the toggle icon whose image openPanel swaps.
        for (int id : new int[]{R.id.cancel, R.id.color, R.id.done, R.id.font, R.id.shadow, R.id.text}) {
            layout.findViewById(id).setOnClickListener(this::onClick);
        }
        return layout;
    }

    /**
     * Fits the full screen width, then shrinks to a height cap of screen height minus three
     * navigation bars minus BaseActivity.mode, keeping the aspect ratio. For a 1080 by 1920
     * screen, a 100 px bar and mode 0, the cap is 1620. A 1000 by 500 image gives 1080 by 540. A
     * 500 by 1000 image gives 2160 tall, which is capped to 810 by 1620.
     */
    public Point computePreviewSize(Context activity, float width, float height) {
        DeviceUtils helper = DeviceUtils.getInstance();
        DisplayMetrics windowSize = helper.getDisplayMetrics(activity);
        int navigationBarSpaceHeight = helper.getNavigationBarHeight(activity);
        // width and height are floats, so this ratio is not truncated.
        float imageAspect = width / height;
        float previewWidth = windowSize.widthPixels;
        float previewHeight = previewWidth / imageAspect;

        if (previewHeight > windowSize.heightPixels - 3 * navigationBarSpaceHeight - BaseActivity.mode) {
            previewHeight = windowSize.heightPixels - 3 * navigationBarSpaceHeight - BaseActivity.mode;
            previewWidth = previewHeight * imageAspect;
        }

        // Casting truncates, so sizes round down.
        return new Point((int) previewWidth, (int) previewHeight);
    }

    /**
     * Works like a back step. With a panel open it only closes that panel and drops any typed
     * text.
     */
    public void saveAndFinish() {
        keyboardHelper.hideKeyboard(getActivity(), inputText);

        if (mainBar.getVisibility() != View.VISIBLE) {
            closePanel(false);
        } else {
            // The snapshot replaces the shared bitmap only when capture returns one. Otherwise the
            // old bitmap stays, but the activity still finishes with RESULT_OK.
            Bitmap shot = snapshotHelper.captureView(previewContainer);
            if (shot != null) BaseActivity.toolState.sharedBitmap = shot;
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().finish();
        }
    }
}
