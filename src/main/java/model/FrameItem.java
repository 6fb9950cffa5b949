/*
 * Describes one collage layout. FrameManager fills items with cells, and the caller sizes the
 * grid's view with fitToContainer and may add the border from createForeground. It calls release
 * when done, to stop cell loads.
 */
package model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A collage grid: its size in grid units and its cells.
 */
public class FrameItem {

    public int id;
    public Float width;
    public Float height;
    public ArrayList<EditState> items = new ArrayList<>();

    public FrameItem(int id, float width, float height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    /**
     * Grids with an overlay cell get a white border drawn over the cells; others get none.
     */
    public Drawable createForeground(Context context) {
        for (EditState item : items) {
            if (item.overlay) {
                GradientDrawable border = new GradientDrawable();
                border.setColor(Color.TRANSPARENT);
                // The stroke is 4 dp in pixels, never below 2: density 2.0 gives 8 px, while
                // density 0.25 gives 1, which is raised to 2.
                border.setStroke(Math.max(2, (int) (4 * context.getResources().getDisplayMetrics().density)), Color.WHITE);
                return border;
            }
        }
        return null;
    }

    /**
     * Sizes the view to the largest box of this grid's aspect that fits inside size.
     */
    public void fitToContainer(View view, Point size) {
        // Example: a 3 x 4 grid in a 1080 x 1920 area gives scale min(360, 480) = 360, so the view
        // becomes 1080 x 1440; the view must already have layout params.
        float scale = Math.min(size.x / width, size.y / height);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) (width * scale);
        params.height = (int) (height * scale);
        view.setLayoutParams(params);
    }

    /**
     * Stops pending cell loads and lets go of the cells' image views.
     */
    public void release() {
        for (EditState item : items) {
            if (item.loadTask != null) {
                item.loadTask.interrupt();
                // Clearing the reference keeps a later release from interrupting the same thread
                // again.
                item.loadTask = null;
            }
            if (item.imageView != null) {
                item.imageView.setImageDrawable(null);
            }
        }
    }
}
