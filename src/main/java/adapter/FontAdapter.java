/*
 * Lists font asset paths as 112 by 56 dp cells, each showing the sample text Abc in its own font.
 * onBindViewHolder loads the typeface from assets on every bind. A tap passes the path at the
 * holder's current position to the callback's onResult.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.nnn.BitmapCallback;

import java.util.ArrayList;

/**
 * Font samples for the text screen; a tap hands the font's asset path to the callback.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.Holder> {

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    private final Context context;
    private final ArrayList<String> fonts;
    private final BitmapCallback callback;

    public FontAdapter(Context context, ArrayList<String> fonts, BitmapCallback callback) {
        this.context = context;
        this.fonts = fonts;
        this.callback = callback;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        // The width is twice the 56 dp height, so at density 3.0 a cell is 336 by 168 px.
        view.setLayoutParams(new RecyclerView.LayoutParams(size * 2, size));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setText("Abc");
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ((TextView) holder.itemView).setTypeface(Typeface.createFromAsset(context.getAssets(), fonts.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, so inserts or removals made since the last bind
                // still give the path this cell currently shows.
                callback.onResult(fonts.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }
}
