// Stand-in for the outside image-picker library's callback, written from its callers
// (activities/N_MainActivity_Editi).
package g5;

import java.io.File;
import java.util.List;

public interface a {
    /** The user cancelled. */
    void a(b_2.b_3 source, int type);

    /** The picked or captured images, as files. */
    void b(List<File> files, b_2.b_3 source, int type);

    void c(Exception e, b_2.b_3 source, int type);
}
