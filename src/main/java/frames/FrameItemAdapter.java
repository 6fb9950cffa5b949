/*
 * Lists the sticker files of one asset folder, decoding each file into a drawable every time its
 * row is bound, and reports the tapped index to an optional listener.
 */
package frames;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The stickers of one asset folder; a tap reports the sticker's index.
 */
public class FrameItemAdapter extends RecyclerView.Adapter<FrameItemAdapter.FrameItemHolder> {

    public interface FrameItemListener {
        void onItemClick(FrameItemHolder holder, int itemIndex);
    }

    public static class FrameItemHolder extends RecyclerView.ViewHolder {
        FrameItemHolder(View view) {
            super(view);
        }
    }

    private final Context context;
    private final ArrayList<String> files;
    private final String folder;
    private FrameItemListener listener;

    public FrameItemAdapter(Context context, ArrayList<String> files, String folder) {
        this.context = context;
        this.files = files;
        this.folder = folder;
    }

    public void setItemListener(FrameItemListener listener) {
        this.listener = listener;
    }

    @Override
    public FrameItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameItemHolder(FrameAdapter2.thumbnail(context));
    }

    @Override
    public void onBindViewHolder(final FrameItemHolder holder, int position) {
        // Opened and decoded on the UI thread at each bind; try-with-resources closes the stream
        // even when decoding fails.
        try (InputStream in = context.getAssets().open(folder + "/" + files.get(position))) {
            ((ImageView) holder.itemView).setImageDrawable(Drawable.createFromStream(in, null));
        } catch (IOException e) {
            // If the open fails, the thumbnail keeps whatever it showed before and the row is
            // still clickable.
            e.printStackTrace();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The index is read at tap time and may be NO_POSITION (-1) while adapter
                    // updates are pending.
                    listener.onItemClick(holder, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
