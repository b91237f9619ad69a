/*
 * Grid adapter for the app menu. Both its items and its item layout come from the AppMenuHelper
 * singleton when the adapter is built, so the menu stays fixed for the adapter's life. Each cell
 * is inflated once and then reused through convertView. createView fills the reused cell with the
 * item's image, title and description.
 */
package com.garvevel.parent.qpass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.AppMenuItem;
import com.garvevel.parent.qpass.util.AppMenuHelper;
import com.garvevel.parent.qpass.view.AppController;

import java.util.ArrayList;
import java.util.List;

public class AppMenuAdapter extends BaseAdapter {

    /**
     * Default layout only; init, called from the constructor, replaces it with the helper's
     * layout.
     */
    private int itemLayout = R.layout.menu_grid_item;

    private Context context;
    private List<AppMenuItem> menuItems = new ArrayList<AppMenuItem>();

    /**
     * Takes the application context from AppController, so the adapter can be built without an
     * Activity.
     */
    public AppMenuAdapter(){
        context = AppController.getInstance().getApplicationContext();
        init();
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end gives null here and 0 from getItemId instead of throwing.
        if(position < menuItems.size()){
            return menuItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if(position < menuItems.size()){
            // The id comes from the menu item itself, not from its position.
            return  menuItems.get(position).id;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(itemLayout, null);
        }

        if(position < menuItems.size()){
            return createView(menuItems.get(position), convertView);
        }
        // A position past the end still returns a view, but a hidden (GONE) one.
        return createView(null, convertView);
    }

    private View createView(AppMenuItem menuItem, View container) {
        if(menuItem == null){
            container.setVisibility(View.GONE);
        }else{
            // A reused view may have been hidden for an earlier position, so visibility is set
            // back for every real item.
            container.setVisibility(View.VISIBLE);
            try {
                ImageView imageView = (ImageView) container.findViewById(R.id.img);
                imageView.setImageResource(menuItem.imageId);

                TextView textView = (TextView) container.findViewById(R.id.title);
                textView.setText(menuItem.title);
                textView = (TextView) container.findViewById(R.id.description);
                textView.setText(menuItem.description);
            }catch (Exception ex){}
        }
        return container;
    }

    private void init(){
        menuItems = AppMenuHelper.getInstance().getMenu();
        this.itemLayout = AppMenuHelper.getInstance().getMenuItemLayout();
    }
}
