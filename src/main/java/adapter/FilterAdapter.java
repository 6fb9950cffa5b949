/*
 * Shows FilterItem entries as 72 dp square text cells, with names taken from FilterRegistry, white
 * text on grey, and the cell at selectedIndex tinted pink. A tap moves the selection through
 * setSelectedIndex, which rebinds every cell. It then reports the filter and its index to the
 * listener, if one is set. selectedIndex starts at 0, so the first filter is highlighted until
 * something else is selected.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import data.FilterRegistry;
import filter.FilterItem;

/**
 * The filter strip: one name a filter, the selected one highlighted.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {

    /**
     * Receives the tapped filter and its adapter index after the highlight has already moved.
     */
    public interface FilterSelectListener {
        void onFilterSelected(FilterItem filterItem, int index);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    private final Context context;
    private final FilterItem[] filters;
    private FilterSelectListener listener;
    private int selectedIndex;

    public FilterAdapter(Context context, FilterItem[] filters) {
        this.context = context;
        this.filters = filters;
    }

    public void setFilterSelectListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged rebinds every cell, so both the old and the new selection repaint. An
     * index outside 0 to length-1 leaves nothing highlighted.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Converts 72 dp to pixels: at density 2.0 this is 144 px, and fractional results are
        // truncated toward zero.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(FilterRegistry.getName(filters[position]));
        view.setBackgroundColor(position == selectedIndex ? 0xFFFF4081 : 0xFF424242);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position when the tap happens rather than the bind-time
                // position, which can be stale after the list changes.
                int index = holder.getAdapterPosition();
                setSelectedIndex(index);
                if (listener != null) {
                    listener.onFilterSelected(filters[index], index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }
}
