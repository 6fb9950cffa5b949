/*
 * Binds a list of drawable resource ids to square thumbnails and reports taps through an optional
 * listener. Its thumbnail factory is also used by the category and sticker adapters.
 */
package frames;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The frame strip: one thumbnail a drawable id; a tap reports its position.
 */
public class FrameAdapter2 extends RecyclerView.Adapter<FrameAdapter2.FrameHolder> {

    public interface FrameSelectListener {
        void onFrameSelected(FrameHolder holder, int position);
    }

    public static class FrameHolder extends RecyclerView.ViewHolder {
        FrameHolder(View view) {
            super(view);
        }
    }

    private final Context context;
    private final List<Integer> thumbs;
    private FrameSelectListener listener;

    public FrameAdapter2(Context context, List<Integer> thumbs) {
        this.context = context;
        this.thumbs = thumbs;
    }

    public void setSelectListener(FrameSelectListener listener) {
        this.listener = listener;
    }

    static ImageView thumbnail(Context context) {
        ImageView view = new ImageView(context);
        // A 64 dp square, which is 128 pixels on a density-2 screen; the padding is in raw pixels.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setPadding(4, 4, 4, 4);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return view;
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameHolder(thumbnail(context));
    }

    @Override
    public void onBindViewHolder(final FrameHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(thumbs.get(position));
        // A new click listener is set on every bind, so a recycled holder reports the item it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so it follows later moves. It may be
                    // NO_POSITION (-1) while adapter updates are pending.
                    listener.onFrameSelected(holder, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbs.size();
    }
}
