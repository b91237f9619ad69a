/*
 * Shows gallery items in a grid, each cell carrying the item's description text and a thumbnail.
 * URLs ending in ".jpg" are fetched through the app's shared Volley ImageLoader. Any other URL
 * gets a fixed video drawable. getView inflates or recycles the cell, and createView binds it.
 */
package com.garvevel.parent.qpass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.GalleryItem;
import com.garvevel.parent.qpass.view.AppController;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
    static final int ITEM_LAYOUT = R.layout.gallery_grid_item;
    /**
     * The list passed to the constructor is used as is, and getCount reads its size on every call.
     */
    private List<GalleryItem> galleryItems;
    private Context context;

    public GalleryAdapter (List<GalleryItem> galleryItems){
        this.context = AppController.getInstance().getApplicationContext();
        this.galleryItems = galleryItems;
    }

    @Override
    public int getCount() {
        return galleryItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // create a new view for each item referenced by the Adapter
    public View getView(int position, View view, ViewGroup parent) {

        // if it's not recycled, initialize some attributes
        if (view == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = li.inflate(ITEM_LAYOUT, null);
        }
        // A position past the end of the list gives a hidden cell.
        if(position < galleryItems.size()){
            return createView(galleryItems.get(position), view);

        }else{
            return createView(null, view);
        }
    }

    private View createView( GalleryItem item, View view){
        if(item == null){
            view.setVisibility(View.GONE);
            return view;
        }

        view.setVisibility(View.VISIBLE);

        try {
            TextView txtVw = (TextView) view.findViewById(R.id.title);
            txtVw.setText(item.decription);
            NetworkImageView img = (NetworkImageView) view.findViewById(R.id.img);
            // The suffix test is exact and case-sensitive, so ".JPG", ".jpeg" or ".png" URLs all
            // get the video drawable. A null url throws here after the title is set, leaving
            // whatever image the recycled cell last held.
            if(item.url.endsWith(".jpg")){
                img.setImageUrl(item.url, AppController.getInstance().getImageLoader());
            }else{
                img.setImageResource(R.drawable.video);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view ;
    }

}
