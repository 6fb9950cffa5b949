/*
 * Base activity that asks for one runtime permission at a time, first showing an explanatory
 * dialog when the system reports that a rationale is due. The dialog's OK button issues the same
 * request with the caller's request code, so a grant or denial reaches the subclass's
 * onRequestPermissionsResult on either path. The last dialog shown is kept and dismissed in
 * onStop.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.activities;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;

public class PermissionBaseActivity extends AppCompatActivity {
    /**
     * Holds only the most recently shown dialog; earlier ones are no longer tracked.
     */
    private AlertDialog permissionDialog;

    public void requestPermission(final String permission, String rationale, final int requestCode) {
        // True when the user has denied the permission before without blocking further prompts; in
        // that case the request waits for OK in the dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

            // Cancel has a null listener, so it only closes the dialog; no request is made and
            // onRequestPermissionsResult is not called.
            showRationaleDialog(getString(R.string.permission_title_rationale), rationale,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat.requestPermissions(PermissionBaseActivity.this, new String[]{permission}, requestCode);
                        }
                    }, getString(R.string.label_ok), null, getString(R.string.label_cancel));

        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    public void showRationaleDialog(String title, String message, DialogInterface.OnClickListener onPositiveButtonClickListener, String positiveText, DialogInterface.OnClickListener onNegativeButtonClickListener, String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        permissionDialog = builder.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing on stop keeps the dialog from outliving the visible screen; the null check
        // covers the case where no rationale was ever shown.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

}
