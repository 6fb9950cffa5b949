/*
 * Home activity that shows HomeFragment, starts the camera or edit flow after permission checks,
 * and clears the file cache on creation and when finishing. The requested action is kept in the
 * static pendingAction. A permission grant in onRequestPermissionsResult uses it to replay
 * openMode, and the result for request 501 checks it before starting the edit screen.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.BaseActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.magic.N_CameraActivity;

import java.io.File;
import java.util.ArrayList;

import utils.FileCache;
import utils.PermissionHelper;

public class N_MainActivity extends BaseActivity {

	Toolbar toolbar;
	private Fragment currentFragment;
	/**
	 * Static, so it outlives this instance. It stays null until openMode first runs, and both
	 * openMode and onActivityResult call equals on it.
	 */
	public static String pendingAction;


	private void deleteCache() {
		try {
			File dir = FileCache.getInstance().getCacheDirectory();
			if (dir.exists()) {
				if (dir.isDirectory()) {
					// Only the direct children are deleted before the directory itself. Any
					// exception is printed and ignored.
					File[] children = dir.listFiles();
					for (File child : children) {
						child.delete();
					}
				}
				dir.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openMode(String action) {
		// Stored before any check so that a later permission result can call openMode again with
		// the same action.
		pendingAction = action;
		if (action.equals("CAMERA")) {
			// The camera starts only when both checks return true; otherwise nothing starts here.
			// For EDIT the result of the storage check is not used.
			if (PermissionHelper.getInstance().checkCameraPermission(this)&&
					PermissionHelper.getInstance().checkStoragePermission(this)) {
				startActivity(new Intent(this, N_CameraActivity.class));
			}
		} else if (action.equals("EDIT")) {
			PermissionHelper.getInstance().checkStoragePermission(this);
		}
	}

	public void showFragment(String fragmentName, String fraglayout, Bundle args) {
		currentFragment = getSupportFragmentManager()
				.findFragmentByTag(fragmentName);
		// A fragment already under this tag is removed in its own transaction. The new one is then
		// created from the class name with args.
		if (currentFragment != null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.remove(currentFragment);
			ft.commit();
		}
		currentFragment = Fragment.instantiate(this, fragmentName,
				args);
		// Only a non-null fraglayout puts the replacement on the back stack, under that name.
		if (fraglayout != null) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.replace(R.id.content_main, currentFragment,
					fragmentName);
			ft.addToBackStack(fraglayout);
			ft.commit();
		} else {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.content_main, currentFragment,
					fragmentName);
			ft.commit();
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 501:
				// The extras must contain the "selected_images" key, but the image list itself is
				// read from AppData.names, which must be non-empty.
				if (data != null && data.getExtras() != null
						&& data.getExtras().containsKey("selected_images")) {
					ArrayList<String> names = com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.AppData.names;
					if (names != null && names.size() > 0) {
						Bundle b = data.getExtras();
						if (pendingAction.equals("EDIT")) {
							startSubActivity(
									PhotoEditFragment.class
											.getName(),
									b);
						}
					}
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The edit fragment takes back only when it is present and its isVisible() returns true. Otherwise
		// back handling is the default.
		PhotoEditFragment editFragment = (PhotoEditFragment) getSupportFragmentManager().findFragmentByTag(PhotoEditFragment.class.getName());
		if(editFragment!=null && editFragment.isVisible()) {
			editFragment.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.n_activity_main);

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.greynew));
		// A null fraglayout keeps the home fragment off the back stack.
		showFragment(HomeFragment.class.getName(), null, null);
		deleteCache();
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing()) {
			deleteCache();
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 101:
			case 102:
				// Only the first grant result is checked. On a grant, openMode runs again with
				// pendingAction, and for CAMERA it checks both permissions again.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					openMode(pendingAction);
				break;
		}
	}

}
