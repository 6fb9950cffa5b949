/*
 * Shows one photo in a filter preview with a horizontal strip of filters, and returns the filtered
 * image to the calling activity. onCreate copies the shared tool state and onCreateView finds the
 * preview and list. onViewCreated binds the preview to the camera controller and loads either the
 * shared edited bitmap or the photo's file. Picking a filter sends it to the camera controller.
 * finishWithResult takes the preview's rendered bitmap, publishes it as EditState.sharedBitmap and
 * finishes with RESULT_OK.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.BaseActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.nnn.BitmapCallback;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.nnn.FilterManager;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.nnn.N_MagicImageView;

import adapter.FilterAdapter;
import data.FilterRegistry;
import filter.FilterItem;
import model.EditState;
import utils.FileCache;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.nnn.CameraController;

public class FilterFragment extends Fragment {

    RecyclerView filterList;

    N_MagicImageView magicImageView;

    private FileCache fileCache;

    private Bitmap bitmap;

    private EditState photoItem;
    /**
     * Skips the controller call when the tapped filter is already current.
     */
    private FilterAdapter.FilterSelectListener adapterListener = new FilterAdapter.FilterSelectListener() {
        @Override
        public void onFilterSelected(final FilterItem item, int index) {
            if (FilterManager.getCurrentFilter() != item) {
                CameraController.getInstance().setFilter(item);
            }
        }
    };

    /**
     * Attaches the preview view to the camera controller, so filters chosen later render into it.
     */
    private void bindMagicImage() {
        new CameraController.CameraControllerBuilder()
                .bindView(magicImageView);
    }

    /**
     * Relies on onCreate having set photoItem and fileCache, and on onCreateView having found
     * both views.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        FilterManager.clearFilters();
        filterList.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        FilterAdapter mAdapter = new FilterAdapter(getActivity(), FilterRegistry.FILTERS);
        filterList.setAdapter(mAdapter);
        mAdapter.setFilterSelectListener(adapterListener);
        bindMagicImage();
        // An already edited photo uses the bitmap shared from the last edit; otherwise its file is
        // decoded at the stored load size.
        bitmap = photoItem.modified
                ? EditState.sharedBitmap
                : fileCache.decodeBitmap(
                        photoItem.path, photoItem.loadWidth, photoItem.loadHeight);
        magicImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoItem = new EditState(BaseActivity.toolState);
        fileCache = FileCache.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.n_frag_filter, null, false);
        magicImageView = (N_MagicImageView) view.findViewById(R.id.magicImageView);
        filterList =  (RecyclerView) view.findViewById(R.id.rvFilters);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The preview is released before its view is destroyed.
        magicImageView.release();
        super.onDestroyView();
    }

    /**
     * The callback may arrive off the main thread, so the result is published and the activity
     * finished inside runOnUiThread. photoItem.sharedBitmap is the same static field as
     * EditState.sharedBitmap.
     */
    public void finishWithResult() {
        magicImageView.requestBitmap(new BitmapCallback() {
            @Override
            public void onResult(Object result) {
                photoItem.sharedBitmap = (Bitmap) result;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EditState.sharedBitmap = photoItem.sharedBitmap;
                        getActivity().setResult(Activity.RESULT_OK, new Intent());
                        getActivity().finish();
                    }
                });
            }
        });
    }

}
