/*
 * Backs a list or grid view with integer image resource IDs and loads each ID into an item view
 * through Glide. Count and item come straight from the list, and an item's ID equals its position.
 * The list is held by reference, so changes to it show up in getCount and getView.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

public class ImageGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    ArrayList<Integer> imageIds;

    public ImageGridAdapter(Context context,ArrayList<Integer> imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public Object getItem(int position) {
        return imageIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position rather than the resource ID, so IDs are stable only while the list
        // order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled convertView is reused. The layout is inflated only when none is supplied.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.n_item_imagesecond, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.ivimg);
        int imageID = imageIds.get(position);
        // The launcher icon shows as a placeholder until the resource loads. Glide replaces any
        // earlier request on a recycled ImageView.
        Glide.with(context).load(imageID).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(image);
        System.gc();
        return convertView;
    }

}
