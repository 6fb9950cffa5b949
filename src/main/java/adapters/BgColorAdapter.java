/*
 * Supplies a grid with one ImageView per colour, each filled with a ColorDrawable. The static cell
 * helper, which TextureAdapter also uses, builds or reuses a full-width, 40 dp tall view and
 * frames it with accent-coloured padding when it is selected. select only stores the index, so the
 * caller must refresh the grid, for example with notifyDataSetChanged, before the change shows.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;

/**
 * Grid of colour squares; the selected one is framed.
 */
public class BgColorAdapter extends BaseAdapter {
    private final Context context;
    private final int[] colors;
    /**
     * -1 frames no cell, because no position equals it.
     */
    private int selected = -1;

    public BgColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    public void select(int position) {
        selected = position;
    }

    /** A square cell, framed in the accent colour when selected. */
    static ImageView cell(Context context, View convertView, boolean selected) {
        // convertView is a recycled cell that this helper built, so the cast holds. Only new cells
        // get the scale type and layout params.
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new ImageView(context);
            cell.setScaleType(ImageView.ScaleType.FIT_XY);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (40 * context.getResources().getDisplayMetrics().density)));
        }
        // The padding lets the accent background show as a frame around the image: 4 dp, which is
        // 12 px at density 3.0. Unselected cells get 0 padding and a transparent background, which
        // also removes a frame left on a recycled cell.
        int frame = selected ? (int) (4 * context.getResources().getDisplayMetrics().density) : 0;
        cell.setPadding(frame, frame, frame, frame);
        cell.setBackgroundColor(selected ? context.getResources().getColor(R.color.colorAccent) : 0);
        return cell;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = cell(context, convertView, position == selected);
        cell.setImageDrawable(new ColorDrawable(colors[position]));
        return cell;
    }
}
