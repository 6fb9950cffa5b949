/*
 * Reads screen metrics and system bar heights, and hides the soft keyboard. It also shares a saved
 * image file through one private helper, which builds a content URI and an ACTION_SEND intent.
 * That intent goes either through a chooser or straight to one fixed app package.
 */
package utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Screen metrics, keyboard and the share intents.
 */
public class DeviceUtils {

    private static DeviceUtils instance;

    public static synchronized DeviceUtils getInstance() {
        if (instance == null) {
            instance = new DeviceUtils();
        }
        return instance;
    }

    public DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private int getSystemDimension(Context context, String name) {
        // getIdentifier returns 0 when the platform defines no such dimension, which becomes a
        // height of 0.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    public void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Sends the image file with ACTION_SEND, to the given app only when targetPackage is set.
     */
    private void send(Context context, String path, String targetPackage) {
        if (path == null) {
            return;
        }
        // The authority is the package name plus ".provider"; it must match a FileProvider
        // declared for this app, and the file must lie under its configured paths, or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without holding a storage permission of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (targetPackage != null) {
            intent.setPackage(targetPackage);
        }
        try {
            // With a target package the intent goes straight to that app; without one the chooser
            // asks the user each time.
            context.startActivity(targetPackage != null ? intent : Intent.createChooser(intent, "Share"));
        } catch (ActivityNotFoundException e) {
            // Reached when the target app is absent or no app accepts the image.
            Toast.makeText(context, "App not installed", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareImage(Context context, String path, ImageView view) {
        send(context, path, null);
    }

    public void shareToFacebook(Context context, String path, ImageView view) {
        // This method and the ones below send only to one fixed package, so they end in the toast
        // when that app is missing.
        send(context, path, "com.facebook.katana");
    }

    public void shareToInstagram(Context context, String path, ImageView view) {
        send(context, path, "com.instagram.android");
    }

    public void shareByMail(Context context, String path, ImageView view) {
        send(context, path, "com.google.android.gm");
    }

    public void shareToTwitter(Context context, String path, ImageView view) {
        send(context, path, "com.twitter.android");
    }

    public void shareToAllo(Context context, String path, ImageView view) {
        send(context, path, "com.google.android.apps.fireball");
    }

    public void shareToMessenger(Context context, String path, ImageView view) {
        send(context, path, "com.facebook.orca");
    }

    public void shareToWhatsApp(Context context, String path, ImageView view) {
        send(context, path, "com.whatsapp");
    }
}
