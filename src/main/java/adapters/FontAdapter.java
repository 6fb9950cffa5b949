/*
 * Backs a grid of 40 dp tall cells, each showing Abc in one font from assets. The cell at the
 * public selected index is drawn as white text on the accent colour. All typefaces are created
 * once in the constructor, so getView only assigns them and getItem returns the Typeface itself.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;

/**
 * Grid of sample texts, one per font in assets; the selected one is highlighted.
 */
public class FontAdapter extends BaseAdapter {
    /**
     * Callers set this field directly. -1 highlights nothing, and the grid repaints only after the
     * caller refreshes it.
     */
    public int selected = -1;
    private final Context context;
    private final Typeface[] typefaces;

    public FontAdapter(Context context, String[] fontAssetPaths) {
        this.context = context;
        typefaces = new Typeface[fontAssetPaths.length];
        for (int i = 0; i < fontAssetPaths.length; i++) {
            // Each path is loaded here once, so scrolling never reads fonts from assets.
            typefaces[i] = Typeface.createFromAsset(context.getAssets(), fontAssetPaths[i]);
        }
    }

    @Override
    public int getCount() {
        return typefaces.length;
    }

    @Override
    public Object getItem(int position) {
        return typefaces[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setText("Abc");
            cell.setTextSize(18);
            cell.setGravity(Gravity.CENTER);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (40 * context.getResources().getDisplayMetrics().density)));
        }
        cell.setTypeface(typefaces[position]);
        // Colours are set on every call, not only when a cell is created, so a recycled cell drops
        // a highlight it had at another position.
        boolean on = position == selected;
        cell.setTextColor(on ? Color.WHITE : Color.BLACK);
        cell.setBackgroundColor(on ? context.getResources().getColor(R.color.colorAccent) : Color.WHITE);
        return cell;
    }
}
