/*
 * Binds a list of AppItem entries to RecyclerView cells inflated from a layout the caller
 * supplies, with every cell forced to width by height pixels and a square icon. onCreateViewHolder
 * sizes the cell and keeps its icon and name views in a Holder. onBindViewHolder fills those views
 * from apps by position and sets a tap handler that fires an ACTION_VIEW intent for the item's
 * link. The adapter keeps the caller's list as given, so changes to that list appear only after
 * the caller notifies the adapter.
 */
package adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;

import java.util.ArrayList;

import model.AppItem;

/**
 * The app list grid: each item shows an app's icon and name at the given width; a tap opens the
 * app's link.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {
    private final Context context;
    private final int layoutId;
    private final ArrayList<AppItem> apps;
    private final int width;
    private final int height;

    /**
     * width and height are pixel sizes used for every cell, and width is also used as the icon's
     * height.
     */
    public AppListAdapter(Context context, int layoutId, ArrayList<AppItem> apps, int width, int height) {
        this.context = context;
        this.layoutId = layoutId;
        this.apps = apps;
        this.width = width;
        this.height = height;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_app_icon);
            name = view.findViewById(R.id.tv_app_name);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Replaces the layout's own root size with the fixed cell size. Inflating with parent and
        // false keeps the layout params but does not attach the view, because RecyclerView
        // attaches it itself.
        view.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        Holder holder = new Holder(view);
        // A square icon as wide as the item.
        holder.icon.getLayoutParams().height = width;
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AppItem app = apps.get(position);
        holder.name.setText(app.name);
        // Glide loads app.icon asynchronously into the recycled ImageView and replaces any earlier
        // request for that view.
        Glide.with(context).load(app.icon).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Uri.parse does not check the link. If no installed activity can handle the
                    // intent, the catch below shows a short toast instead of crashing.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.link)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No app can open " + app.link, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
