/*
 * Reuses BgColorAdapter unchanged, so text colours look and select exactly like background colour
 * squares.
 */
package adapters;

import android.content.Context;

/**
 * Grid of text colours, shown as squares like the background colours.
 */
public class TextColorAdapter extends BgColorAdapter {
    public TextColorAdapter(Context context, int[] colors) {
        super(context, colors);
    }
}
