/*
 * Lets the user choose a crop frame, rotate and mirror a picture in a CropImageView, then returns
 * the result to the calling activity. The picture comes from the static BaseActivity.toolState in
 * onViewCreated, and the result goes back into the same field before the activity finishes with
 * RESULT_OK. Every button goes through one onClick switch. Calls that load or crop show the
 * progress bar first, and the two callback objects hide it again on success or error.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.BaseActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;
import com.isseiaoki.simplecropview.CropImageView;

public class CropFragment extends Fragment {

	CropImageView cropView;
	ProgressBar progressBar;
	/**
	 * Set only in onViewCreated from the shared tool state. Every flip is built from this picture,
	 * not from what the view currently shows.
	 */
	Bitmap bitmap;
	/**
	 * Shared by both flip buttons: 1 means the next press shows a mirrored image, and 2 means it
	 * shows the unmirrored one.
	 */
	int flipState=1;

	/**
	 * Type 1 with flipState 1 mirrors top to bottom; type 2 with flipState 1 mirrors left to right.
	 * Either type with any other state scales by (1, 1), leaving the image unchanged. Any other type
	 * returns null.
	 */
	public static Bitmap flipBitmap(Bitmap source, int type, int flipState) {
		Matrix matrix = new Matrix();
		if(type==1) {
			if(flipState==1) {
				matrix.preScale(1.0f, -1.0f);
			}
			else {
				matrix.preScale(1.0f, 1.0f);
			}
		}
		else if(type==2) {
			if(flipState==1) {
				matrix.preScale(-1.0f, 1.0f);
			}
			else {
				matrix.preScale(1.0f, 1.0f);
			}
		}
		else {
			return null;
		}
		// Draws the full source area through the matrix with filtering on. The source bitmap
		// itself is not modified.
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	private final n4.b_2 cropCallback = new n4.b_2() {
		// On success this stores the received bitmap in the shared tool state and reports
		// RESULT_OK before closing. The c method only hides the spinner, so the activity stays
		// open and no error is shown.
		@Override public void a(Bitmap cropped) {
			hideProgress();
			BaseActivity.toolState.sharedBitmap = cropped;
			getActivity().setResult(Activity.RESULT_OK, new Intent());
			getActivity().finish();
		}

		@Override public void c(Throwable e) {
			hideProgress();
		}
	};

	private final n4.c_2 cropListener = new n4.c_2() {
		@Override public void b() {
			hideProgress();
		}

		@Override public void c(Throwable e) {
			hideProgress();
		}
	};


	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		// Loads only when the crop view has no bitmap, so an image already set is not replaced.
		// Because bitmap is assigned only here, the flip buttons depend on this branch having run.
		if (cropView.getImageBitmap() == null) {
			bitmap=BaseActivity.toolState.sharedBitmap;
			cropView.setImageBitmap(BaseActivity.toolState.sharedBitmap);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For code 10011 the returned data URI is passed on as it is. For 10012 the intent is
		// first passed through o4.b_2.e. Any other code or result is ignored, and the spinner
		// stays until cropListener answers.
		if (requestCode == 10011 && resultCode == Activity.RESULT_OK) {
			showProgress();
			cropView.I0(data.getData(), cropListener);
		} else if (requestCode == 10012
				&& resultCode == Activity.RESULT_OK) {
			showProgress();
			cropView.I0(o4.b_2.e(getActivity(), data), cropListener);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.n_frag_edit, null, false);

		cropView = (CropImageView) view.findViewById(R.id.cropImageView);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		// All twelve ids must exist in n_frag_edit. A missing one makes findViewById return null,
		// and the listener call then throws.
		for (int id : new int[]{R.id.buttonFree, R.id.button1_1, R.id.button3_4, R.id.button4_3, R.id.button9_16, R.id.button16_9,
				R.id.buttonCustom, R.id.buttonRotateLeft, R.id.buttonRotateRight, R.id.buttonDone, R.id.vflip, R.id.hflip}) {
			view.findViewById(id).setOnClickListener(this::onClick);
		}

		return view;
	}

	public void hideProgress() {
		if (getActivity() != null) {
			if (progressBar.getVisibility() != View.GONE) {
				progressBar.setVisibility(View.GONE);
			}
		}
	}


	public void confirmCrop(){
	    cropImage();
	}

	public void showProgress() {
		if (progressBar.getVisibility() != View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public void cropImage() {
		showProgress();

		cropView.H0(null, cropCallback, null);
	}


	void onClick(View v) {
		switch (v.getId()) {
			case R.id.buttonFree:
				cropView.setCropMode(CropImageView.CropMode.FREE);
				break;
			case R.id.button1_1:
				cropView.setCropMode(CropImageView.CropMode.SQUARE);
				break;
			case R.id.button3_4:
				cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
				break;
			case R.id.button4_3:
				cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
				break;
			case R.id.button9_16:
				cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
				break;
			case R.id.button16_9:
				cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
				break;
			case R.id.buttonCustom:
				cropView.B0(7, 5);
				break;
			case R.id.buttonRotateLeft:
				cropView.w0(CropImageView.RotateDegrees.ROTATE_M90D);
				break;
			case R.id.buttonRotateRight:
				cropView.w0(CropImageView.RotateDegrees.ROTATE_90D);
				break;
			case R.id.buttonDone:
				cropImage();
				break;
			case R.id.vflip:
				// Worked case: vflip at state 1 shows bitmap mirrored top to bottom and sets the
				// state to 2. A following hflip sees 2, shows the unmirrored original and sets 1.
				// Flips never combine, because each one starts from bitmap.
				if(flipState==1) {
					cropView.setImageBitmap(flipBitmap(bitmap, 1, 1));
					flipState=2;
				}
				else {
					cropView.setImageBitmap(flipBitmap(bitmap, 1, 2));
					flipState=1;
				}
				break;
			case R.id.hflip:
				if(flipState==1) {
					cropView.setImageBitmap(flipBitmap(bitmap, 2, 1));
					flipState=2;
				}
				else {
					cropView.setImageBitmap(flipBitmap(bitmap, 2, 2));
					flipState=1;
				}
				break;
		}
	}

}
