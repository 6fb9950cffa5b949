// Stand-in for the outside crop library's picker helper, written from its callers (ui/CropFragment).
package o4;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class b_2 {
    /** The Uri of the image a picker returned. */
    public static Uri e(Context context, Intent intent) {
        return intent.getData();
    }
}
