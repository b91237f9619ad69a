/*
 * Shows live-class banners for the students in the app-wide AppController.profileList, with at
 * most four cells. The students list is read from that static field once, in the constructor. An
 * existing adapter therefore keeps the list it saw then, though changes inside that same list
 * still show. A student with no live entry gets a hidden cell rather than being skipped, so such
 * students still use up one of the four slots.
 */
package com.garvevel.parent.qpass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.StudentProfile;
import com.garvevel.parent.qpass.view.AppController;

import java.util.List;

public class LiveAdapter extends BaseAdapter {
    static final int ITEM_LAYOUT = R.layout.live_grid_item;
    private Context context;
    private List<StudentProfile> students;

    public LiveAdapter() {
        this.context = AppController.getInstance().getApplicationContext();
        this.students = AppController.profileList.students;
    }

    @Override
    public int getCount() {
        // With six students the count is 4. Only positions 0 to 3 are requested, and students 4
        // and 5 are never shown.
        if(students.size() > 4){
            return 4;
        }
        return students.size();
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
        if(position < students.size()){
            return createView(students.get(position), view);
        }else{
            return createView(null, view);
        }

    }

    private View createView(StudentProfile student, View view){
        // Hidden cells stay in the count, so the grid can show fewer than four visible banners.
        if(student == null || student.live == null){
            view.setVisibility(View.GONE);
            return view;

        }
        view.setVisibility(View.VISIBLE);
        try {
            ((TextView)view.findViewById(R.id.live_title)).setText("LIVE CLASS "+student.clss );
            ((TextView)view.findViewById(R.id.live_text)).setText((student.live.subject == null ? "" : student.live.subject.toUpperCase())+" "+ student.live.title );
        } catch (Exception e) {

        }
        return view ;
    }
}
