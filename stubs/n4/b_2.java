// Stand-in for the outside crop library's crop callback, written from its callers (ui/CropFragment).
package n4;

import android.graphics.Bitmap;

public interface b_2 {
    void a(Bitmap cropped);

    void c(Throwable e);
}
