/*
 * Base activity that starts N_SubActivity with a given intent action and optional extras, and runs
 * a shared options menu. onCreateOptionsMenu inflates the menu and caches four items in fields,
 * and setDoneIcon depends on them. Until the menu is created those fields are null.
 * onOptionsItemSelected sends the done action to one of four fragments, each found by using its
 * class name as its tag. The reset action goes only to PhotoEditFragment. The static toolState and
 * mode are shared by every instance and subclass.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui.CropFragment;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui.FilterFragment;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui.N_MainActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui.N_SubActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui.PhotoEditFragment;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui.TextEditFragment;

import model.EditState;

public class BaseActivity extends AppCompatActivity {

    protected MenuItem doneItem, homeItem, resetItem, deleteItem;
    public static EditState toolState;
    public static int mode;

    /**
     * Opens N_SubActivity with the given action. A null extras bundle adds nothing.
     * overridePendingTransition is called after startActivity, so the slide animation replaces the
     * default transition.
     */
    public void startSubActivity(String intentAction, Bundle extras) {
        Intent in = new Intent(this, N_SubActivity.class);  //intent to open subactivity
        in.setAction(intentAction);  //set intent action
        if (extras != null) {
            in.putExtras(extras);  //add extras if any to intent
        }
        startActivity(in);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Like startSubActivity, but the outcome comes back to onActivityResult tagged with
     * requestCode. No custom transition is applied here.
     */
    public void startSubActivityForResult(String intentAction, Bundle extras, int requestCode) {
        Intent in = new Intent(this, N_SubActivity.class); //intent to open subactivity
        in.setAction(intentAction);     //set intent action
        if (extras != null) {
            in.putExtras(extras);     //add extras if any to intent
        }
        startActivityForResult(in, requestCode);
    }

    /**
     * Does nothing before onCreateOptionsMenu has cached doneItem, or if the menu has no
     * action_done item.
     */
    public void setDoneIcon() {
        if (doneItem != null) {
            doneItem.setIcon(getResources().getDrawable(R.drawable.selector_ic_done));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Each lookup returns null when menu_main lacks that ID, so code that uses these fields
        // must check for null.
        doneItem = menu.findItem(R.id.action_done);
        homeItem = menu.findItem(R.id.action_home);
        resetItem = menu.findItem(R.id.action_reset);
        deleteItem = menu.findItem(R.id.action_delete);
        return true;
    }


    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any ID not handled below falls through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_home:
                Intent intent = new Intent(this, N_MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing N_MainActivity
                // in the task instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;

            case R.id.action_done:

                // The lookups only succeed if each fragment was added with its class name as the
                // tag. Otherwise they return null and that branch is skipped.
                CropFragment cropFragment = (CropFragment) getSupportFragmentManager()
                        .findFragmentByTag(CropFragment.class.getName());
                FilterFragment filterFragment = (FilterFragment) getSupportFragmentManager()
                        .findFragmentByTag(FilterFragment.class.getName());
                PhotoEditFragment photoEditFragment = (PhotoEditFragment) getSupportFragmentManager()
                        .findFragmentByTag(PhotoEditFragment.class.getName());
                TextEditFragment textEditFragment = (TextEditFragment) getSupportFragmentManager()
                        .findFragmentByTag(TextEditFragment.class.getName());

                // The checks run in a fixed order: crop, filter, photo edit, text edit. Only the
                // first visible fragment handles done. If none is visible, the tap is still
                // consumed and has no effect.
                if (cropFragment != null && cropFragment.isVisible()) {
                    cropFragment.confirmCrop();
                } else if (filterFragment != null && filterFragment.isVisible()) {
                    filterFragment.finishWithResult();
                } else if (photoEditFragment != null && photoEditFragment.isVisible()) {
                    photoEditFragment.saveEdits();
                } else if (textEditFragment != null && textEditFragment.isVisible()) {
                    textEditFragment.saveAndFinish();
                }
                return true;

            case R.id.action_reset:
                photoEditFragment = (PhotoEditFragment) getSupportFragmentManager()
                        .findFragmentByTag(PhotoEditFragment.class.getName());

                // Reset is ignored unless PhotoEditFragment exists and is visible.
                if (photoEditFragment != null && photoEditFragment.isVisible()) {
                    photoEditFragment.resetEdits();
                }
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
