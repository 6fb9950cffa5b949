/*
 * Holds a cell's grid geometry and flags, plus its runtime binding to a file path, an image view
 * and a pending load thread. FrameManager creates one per cell, and FrameItem.release stops their
 * loads.
 */
package model;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * One image being edited, or one cell of a collage grid. sharedBitmap is the one committed image
 * that the editor screens hand to each other.
 */
public class EditState {

    /**
     * Static, so one bitmap is shared by the whole process until a screen replaces it.
     */
    public static Bitmap sharedBitmap;

    public String path;
    public int loadWidth;
    public int loadHeight;
    public boolean modified;
    public ImageView imageView;
    public float posX;
    public float posY;
    public Float baseWidth;
    public Float baseHeight;
    public boolean overlay;
    public String mask;
    public Thread loadTask;
    /**
     * A collage cell's own picture.
     */
    public Bitmap bitmap;

    public EditState(float x, float y, float width, float height, boolean overlay, String mask) {
        this.posX = x;
        this.posY = y;
        this.baseWidth = width;
        this.baseHeight = height;
        this.overlay = overlay;
        this.mask = mask;
    }

    /**
     * Copies the geometry, path, load size, modified flag and the same ImageView reference, but
     * not bitmap or loadTask, so the copy starts with no picture and no pending load; baseWidth
     * and baseHeight are unboxed into the float parameters.
     */
    public EditState(EditState other) {
        this(other.posX, other.posY, other.baseWidth, other.baseHeight, other.overlay, other.mask);
        this.path = other.path;
        this.loadWidth = other.loadWidth;
        this.loadHeight = other.loadHeight;
        this.modified = other.modified;
        this.imageView = other.imageView;
    }

    public void bindTo(String path, ImageView imageView) {
        this.path = path;
        this.imageView = imageView;
    }
}
