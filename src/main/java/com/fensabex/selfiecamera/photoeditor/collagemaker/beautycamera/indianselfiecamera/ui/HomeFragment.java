/*
 * Home screen whose only action is the camera button, which asks the hosting N_MainActivity to
 * open its "CAMERA" mode.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;

public class HomeFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.camera).setOnClickListener(this::onClick);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.n_frag_home, container, false);
    }

    /**
     * Views other than the camera button are ignored; the cast requires the host activity to be an
     * N_MainActivity.
     */
    void onClick(View v) {
        if (v.getId() != R.id.camera) {
            return;
        }
        ((N_MainActivity) getActivity()).openMode("CAMERA");
    }

}
