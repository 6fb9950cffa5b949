/*
 * Lists drawable resources as 40 dp tall image cells built by BgColorAdapter.cell, and frames the
 * one at selected.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid of texture patterns from drawable ids; the selected one is framed.
 */
public class TextureAdapter extends BaseAdapter {
    /**
     * The field is static, so every TextureAdapter shares one selection and it survives the
     * adapter being recreated. -1 frames nothing.
     */
    public static int selected = -1;
    private final Context context;
    private final int[] drawableIds;

    public TextureAdapter(Context context, int[] drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.length;
    }

    @Override
    public Object getItem(int position) {
        return drawableIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = BgColorAdapter.cell(context, convertView, position == selected);
        // setImageResource loads the drawable on the UI thread each time a cell is bound.
        cell.setImageResource(drawableIds[position]);
        return cell;
    }
}
