/*
 * Shows KnowledgeItems from a KnowledgeBaseList as lesson-plan cells, each with the title, subject
 * and updated date. The icon comes from item.isMeeting(): one frame drawable for meetings and a
 * smaller frame for everything else. Count and lookups read knowledgeBaseList.knowledgeItems on
 * each call. getView inflates or recycles a cell, and createView binds it.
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
import com.garvevel.parent.qpass.dto.KnowledgeBaseList;
import com.garvevel.parent.qpass.dto.KnowledgeItem;
import com.garvevel.parent.qpass.view.AppController;

public class LessonPlanAdapter extends BaseAdapter {
    static final int ITEM_LAYOUT = R.layout.lesson_plan_grid_item;
    private KnowledgeBaseList knowledgeBaseList;
    private Context context;

    public LessonPlanAdapter(KnowledgeBaseList knowledgeBaseList) {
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
            TextView txtVw = (TextView) talkView.findViewById(R.id.title);
            txtVw.setText(item.title);
            txtVw = (TextView) talkView.findViewById(R.id.subject);
            txtVw.setText(item.subject );
            txtVw = (TextView) talkView.findViewById(R.id.date);
            txtVw.setText(item.updatedDate);
            // Both branches set the image, because a recycled cell would otherwise keep the
            // previous item's drawable.
            if(item.isMeeting()){
                ImageView imageView = ((ImageView) talkView.findViewById(R.id.icon));
                imageView.setImageResource(R.drawable.video_live_frame);
            }else {
                ImageView imageView = ((ImageView) talkView.findViewById(R.id.icon));
                imageView.setImageResource(R.drawable.video_frame_small);
            }
        } catch (Exception e) {

        }
        return talkView ;
    }

}
