// Stand-in for the outside crop library's load callback, written from its callers (ui/CropFragment).
package n4;

public interface c_2 {
    void b();

    void c(Throwable e);
}
