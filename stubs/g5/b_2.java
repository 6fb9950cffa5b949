// Stand-in for the outside image-picker library (no registry serves it), written from its callers
// (activities/N_MainActivity_Editi). The system picker and camera apps do the picking; this class
// starts them and turns their results into files in the cache folder.
package g5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public class b_2 {
    public enum b_3 {GALLERY, DOCUMENTS, CAMERA}

    private static final int REQUEST_GALLERY = 4971, REQUEST_DOCUMENTS = 4972, REQUEST_CAMERA = 4973;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("g5_picker", Context.MODE_PRIVATE);
    }

    private static File folder(Context context) {
        File dir = new File(context.getCacheDir(), "g5_picker");
        dir.mkdirs();
        return dir;
    }

    /** Whether a gallery app can take an image pick. */
    public static boolean a(Context context) {
        return imagePick(Intent.ACTION_PICK).resolveActivity(context.getPackageManager()) != null;
    }

    private static Intent imagePick(String action) {
        Intent intent = new Intent(action);
        intent.setType("image/*");
        return intent;
    }

    public static void q(Activity activity, int type) {
        prefs(activity).edit().putInt("type", type).apply();
        activity.startActivityForResult(imagePick(Intent.ACTION_PICK), REQUEST_GALLERY);
    }

    public static void p(Activity activity, int type) {
        prefs(activity).edit().putInt("type", type).apply();
        Intent intent = imagePick(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, REQUEST_DOCUMENTS);
    }

    /** Starts the camera app, which writes its photo to a new file in the cache folder. */
    public static void o(Activity activity, int type) {
        File file = new File(folder(activity), "camera_" + System.currentTimeMillis() + ".jpg");
        prefs(activity).edit().putInt("type", type).putString("camera_file", file.getPath()).apply();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Turns a picker or camera result into files; other request codes are not ours. */
    public static void i(int requestCode, int resultCode, Intent data, Activity activity, a callback) {
        b_3 source;
        if (requestCode == REQUEST_GALLERY) {
            source = b_3.GALLERY;
        } else if (requestCode == REQUEST_DOCUMENTS) {
            source = b_3.DOCUMENTS;
        } else if (requestCode == REQUEST_CAMERA) {
            source = b_3.CAMERA;
        } else {
            return;
        }
        int type = prefs(activity).getInt("type", 0);
        if (resultCode != Activity.RESULT_OK) {
            callback.a(source, type);
            return;
        }
        try {
            File file;
            if (source == b_3.CAMERA) {
                file = k(activity);
                if (file == null || file.length() == 0) {
                    throw new IOException("The camera wrote no photo");
                }
            } else {
                if (data == null || data.getData() == null) {
                    throw new IOException("No image was picked");
                }
                file = copy(activity, data.getData());
            }
            callback.b(Collections.singletonList(file), source, type);
        } catch (Exception e) {
            callback.c(e, source, type);
        }
    }

    private static File copy(Context context, Uri uri) throws IOException {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File file = new File(folder(context), "pick_" + System.currentTimeMillis() + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    /** The file the last camera start asked for, or null. */
    public static File k(Context context) {
        String path = prefs(context).getString("camera_file", null);
        return path == null ? null : new File(path);
    }

    /** Deletes the picker's files in the cache folder. */
    public static void b(Context context) {
        File[] files = folder(context).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        prefs(context).edit().remove("camera_file").apply();
    }
}
