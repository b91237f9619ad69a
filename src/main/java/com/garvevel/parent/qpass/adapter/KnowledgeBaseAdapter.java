/*
 * Lists knowledge-base entries. Each cell shows a round network icon from item.getIconUrl(), the
 * title, and a description shortened to a preview. getCount and getView read
 * knowledgeBaseList.knowledgeItems on each call. getView inflates or recycles the cell, and
 * createView binds it.
 */
package com.garvevel.parent.qpass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.KnowledgeBaseList;
import com.garvevel.parent.qpass.dto.KnowledgeItem;
import com.garvevel.parent.qpass.util.CircularNetworkImageView;
import com.garvevel.parent.qpass.view.AppController;

public class KnowledgeBaseAdapter extends BaseAdapter {
    static final int ITEM_LAYOUT = R.layout.knowledge_grid_item;
    private KnowledgeBaseList knowledgeBaseList;
    private Context context;

    public KnowledgeBaseAdapter(KnowledgeBaseList knowledgeBaseList) {
        this.context = AppController.getInstance().getApplicationContext();
        this.knowledgeBaseList = knowledgeBaseList;
    }

    @Override
    public int getCount() {
        return knowledgeBaseList.knowledgeItems.size();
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
        // A position outside the list gives a hidden cell.
        if(position < knowledgeBaseList.knowledgeItems.size()){
            return createView(knowledgeBaseList.knowledgeItems.get(position), view);
        }else{
            return createView(null, view);
        }

    }

    private View createView( KnowledgeItem item, View talkView){
        if(item == null){
            talkView.setVisibility(View.GONE);
            return talkView;
        }
        talkView.setVisibility(View.VISIBLE);
        try {
            CircularNetworkImageView icon = (CircularNetworkImageView) talkView.findViewById(R.id.icon);
            // The icon is loaded through the app-wide ImageLoader shared with the other adapters.
            icon.setImageUrl(item.getIconUrl(), AppController.getInstance().getImageLoader());
            TextView txtVw = (TextView) talkView.findViewById(R.id.title);
            txtVw.setText(item.title);
            txtVw = (TextView) talkView.findViewById(R.id.description);
            StringBuffer buffer = new StringBuffer();
            // A null description shows a single space, and one under 200 characters shows in full.
            // A longer one is cut to 200 characters plus "...", so a 250-character description
            // shows as 203 characters. One of exactly 200 characters keeps all its text and still
            // gains "...".
            if(item.description == null){
                buffer.append(" ");
            }else if(item.description.length() < 200){
                buffer.append(item.description);
            }else {
                buffer.append(item.description.substring(0,200)+"...");
            }
            txtVw.setText(buffer.toString());
        } catch (Exception e) {

        }
        return talkView ;
    }

}
