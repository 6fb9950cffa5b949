/*
 * Hosts one editing screen whose fragment class name comes from the launching intent's action,
 * with the intent extras as its arguments. Before that, onCreate lists asset folders "0" to "8"
 * into static lists and decodes the first eight files of folder "8" into drawableList.
 * onActivityResult passes an image path to CollageFragment for code 103 and hands
 * BaseActivity.toolState.sharedBitmap to PhotoEditFragment for code 101. Back presses are routed
 * by AppData.counter, which DoneFragment sets to 1.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.BaseActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class N_SubActivity extends BaseActivity {

	private String action;
	protected Toolbar toolbar;
	private Fragment currentFragment;
	/**
	 * Index i of the outer list holds the names in asset folder i, added in that order in
	 * onCreate. Because the field is static, each onCreate replaces what other code sees.
	 */
	static ArrayList<ArrayList<String>> folderFiles;
	public static ArrayList<String> folder0Files;
	public static ArrayList<String> folder1Files;
	public static ArrayList<String> folder2Files;
	public static ArrayList<String> folder3Files;
	public static ArrayList<String> folder4Files;
	public static ArrayList<String> folder5Files;
	public static ArrayList<String> folder6Files;
	public static ArrayList<String> folder7Files;
	public static ArrayList<String> folder8Files;
	static ArrayList<Drawable> drawableList;
	/**
	 * Holds the first eight images of folder 8, which are copied into drawableList in index order.
	 */
	Drawable previewDrawables[] = new Drawable[8];

	public void setDoneEnabled(boolean b) {
		if (doneItem != null) {
			doneItem.setEnabled(b);
		}
	}

	public void showFragment(String fragmentName, String fraglayout, Bundle args) {
		currentFragment = getSupportFragmentManager()
				.findFragmentByTag(fragmentName);
		// Any fragment already under this tag is removed first. The new fragment goes on the back
		// stack only when fraglayout is non-null.
		if (currentFragment != null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.remove(currentFragment);
			ft.commit();
		}
		currentFragment = Fragment.instantiate(this, fragmentName,
				args);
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 103 && resultCode == RESULT_OK) {
			CollageFragment frag = (CollageFragment) getSupportFragmentManager()
					.findFragmentByTag(CollageFragment.class.getName());
			if (frag != null) {
				// Passes the "RESULT_IMAGE_PATH" extra to the collage fragment. Nothing happens if
				// that fragment is not attached under its class-name tag.
				frag.replaceSelectedImage(data.getStringExtra("RESULT_IMAGE_PATH"));
			}
		} else if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 101:
				PhotoEditFragment frag1 = (PhotoEditFragment) getSupportFragmentManager()
						.findFragmentByTag(PhotoEditFragment.class.getName());
				if (frag1 != null) {
					// The bitmap arrives through the static tool state, which is cleared only when
					// the fragment is found. After that, toolState must be set again before
					// CropFragment.onViewCreated reads it.
					frag1.setEditedBitmap(BaseActivity.toolState.sharedBitmap);
					BaseActivity.toolState = null;
				}
				break;

			}
		}
	}

	@Override
	public void onBackPressed() {
//		counter 0- Photo Edit fragment
		PhotoEditFragment photoEditFragment = (PhotoEditFragment) getSupportFragmentManager().findFragmentByTag(PhotoEditFragment.class.getName());
		DoneFragment doneFragment=(DoneFragment) getSupportFragmentManager().findFragmentByTag(DoneFragment.class.getName());
		CollageFragment collageFragment=(CollageFragment)getSupportFragmentManager().findFragmentByTag(CollageFragment.class.getName());

		// The fragment for the current counter must be attached under its class-name tag, or the
		// call throws NullPointerException. Example: once DoneFragment's view is created the
		// counter is 1, so back runs its close() and the activity finishes with a slide.
		if(com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.AppData.counter==0) {
			photoEditFragment.goBack();
		}else if(com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.AppData.counter==1){
			doneFragment.close();
		}else if(com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.AppData.counter==2){
			collageFragment.goBackToCamera();
		}
		else{
			// Any other counter value gets the default back handling plus the slide transition.
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.n_activity_main);
		folderFiles=new ArrayList<>();
		drawableList=new ArrayList<>();
		toolbar=findViewById(R.id.toolbar);

		try {
			// Names come in the order AssetManager returns them. An IOException on any folder
			// skips every assignment below, since those come after all nine list calls.
			String[] files = this.getAssets().list("0");
			String[] files1 = this.getAssets().list("1");
			String[] files2 = this.getAssets().list("2");
			String[] files3 = this.getAssets().list("3");
			String[] files4 = this.getAssets().list("4");
			String[] files5 = this.getAssets().list("5");
			String[] files6 = this.getAssets().list("6");
			String[] files7 = this.getAssets().list("7");
			String[] files8 = this.getAssets().list("8");
			folder0Files =new ArrayList<>(Arrays.asList(files));
			folder1Files =new ArrayList<>(Arrays.asList(files1));
			folder2Files =new ArrayList<>(Arrays.asList(files2));
			folder3Files =new ArrayList<>(Arrays.asList(files3));
			folder4Files =new ArrayList<>(Arrays.asList(files4));
			folder5Files =new ArrayList<>(Arrays.asList(files5));
			folder6Files =new ArrayList<>(Arrays.asList(files6));
			folder7Files =new ArrayList<>(Arrays.asList(files7));
			folder8Files =new ArrayList<>(Arrays.asList(files8));
			folderFiles.add(folder0Files);
			folderFiles.add(folder1Files);
			folderFiles.add(folder2Files);
			folderFiles.add(folder3Files);
			folderFiles.add(folder4Files);
			folderFiles.add(folder5Files);
			folderFiles.add(folder6Files);
			folderFiles.add(folder7Files);
			folderFiles.add(folder8Files);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// Folder "8" must list at least eight entries. Fewer throws IndexOutOfBoundsException,
			// which this IOException handler does not catch.
			InputStream open_s = getAssets().open("8/"+folder8Files.get(0));
			InputStream open_s1 = getAssets().open("8/"+folder8Files.get(1));
			InputStream open_s2 = getAssets().open("8/"+folder8Files.get(2));
			InputStream open_s3 = getAssets().open("8/"+folder8Files.get(3));
			InputStream open_s4 = getAssets().open("8/"+folder8Files.get(4));
			InputStream open_s5 = getAssets().open("8/"+folder8Files.get(5));
			InputStream open_s6 = getAssets().open("8/"+folder8Files.get(6));
			InputStream open_s7 = getAssets().open("8/"+folder8Files.get(7));

			previewDrawables[0] = Drawable.createFromStream(open_s, null);
			previewDrawables[1] = Drawable.createFromStream(open_s1, null);
			previewDrawables[2] = Drawable.createFromStream(open_s2, null);
			previewDrawables[3] = Drawable.createFromStream(open_s3, null);
			previewDrawables[4] = Drawable.createFromStream(open_s4, null);
			previewDrawables[5] = Drawable.createFromStream(open_s5, null);
			previewDrawables[6] = Drawable.createFromStream(open_s6, null);
			previewDrawables[7] = Drawable.createFromStream(open_s7, null);
			// The streams are closed only after all eight have been decoded.
			for (InputStream stream : new InputStream[]{open_s, open_s1, open_s2, open_s3, open_s4, open_s5, open_s6, open_s7}) {
				stream.close();
			}
			for (int i = 0; i < 8; i++) {
				drawableList.add(previewDrawables[i]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		setSupportActionBar(toolbar);
		// The intent action is used as a fragment class name, so the caller must supply one. A
		// null fraglayout keeps this first screen off the back stack.
		action = getIntent().getAction();
		Bundle b = getIntent().getExtras();
		showFragment(action, null, b);

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Returning true lets the options menu be shown.
		return true;
	}

}
