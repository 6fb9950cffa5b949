/*
 * Binds a list of category drawables to thumbnails from FrameAdapter2.thumbnail and reports the
 * tapped index to an optional listener. The list is held by reference, so changes need a notify
 * call before the strip shows them.
 */
package frames;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The sticker categories, one thumbnail each; a tap reports the category index.
 */
public class FrameCategoryAdapter extends RecyclerView.Adapter<FrameCategoryAdapter.FrameCategoryHolder> {

    public interface FrameCategoryListener {
        void onCategoryClick(FrameCategoryHolder holder, int categoryIndex);
    }

    public static class FrameCategoryHolder extends RecyclerView.ViewHolder {
        FrameCategoryHolder(View view) {
            super(view);
        }
    }

    private final Context context;
    private final ArrayList<Drawable> thumbs;
    private FrameCategoryListener listener;

    public FrameCategoryAdapter(Context context, ArrayList<Drawable> thumbs) {
        this.context = context;
        this.thumbs = thumbs;
    }

    public void setCategoryListener(FrameCategoryListener listener) {
        this.listener = listener;
    }

    @Override
    public FrameCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same 64 dp square view as the frame strip.
        return new FrameCategoryHolder(FrameAdapter2.thumbnail(context));
    }

    @Override
    public void onBindViewHolder(final FrameCategoryHolder holder, int position) {
        ((ImageView) holder.itemView).setImageDrawable(thumbs.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Read at tap time rather than bind time, so the index stays right after items
                    // move. It can be NO_POSITION (-1) while updates are pending.
                    listener.onCategoryClick(holder, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbs.size();
    }
}
