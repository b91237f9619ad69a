/*
 * Loads today's schedule items into a grid and routes a tapped item to a screen chosen by its
 * itemType. An empty list is bound at start and again on error. The real list replaces it in
 * dataUpdated, and any server message is shown as an info dialog.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.TodaySchedulesAdapter;
import com.garvevel.parent.qpass.dto.KnowledgeBaseList;
import com.garvevel.parent.qpass.dto.KnowledgeItem;
import com.garvevel.parent.qpass.util.DataHandler;

public class TodayScheduleActivity extends BaseActivity implements DataHandler<KnowledgeBaseList>{
    private KnowledgeBaseList response;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_schedule);
        loadAdd();
        ((GridView) findViewById(R.id.remarks)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from response, which setAdapter updates together with the adapter, so the
                // position matches the item shown.
                KnowledgeItem item = response.knowledgeItems.get(position);
                if(item != null){
                    // A LIVE item happening now opens the live session, while a LIVE item that is
                    // not gets an info message with its title. STREAMING, EXAMS and ASSIGNMENT
                    // items open their screens, and any other type does nothing.
                    if("LIVE".equalsIgnoreCase(item.itemType) && item.isNow){
                        onOpenLive(item);
                    }else{
                        switch(item.itemType){
                            case "STREAMING":
                                openApp(ClassRoomActivity.class);
                                break;
                            case "EXAMS":
                                openApp(OpenQuizeActivity.class);
                                break;
                            case "ASSIGNMENT":
                                openApp(AssignmentsActivity.class);
                                break;
                            case "LIVE":
                                showInfoMessage("Meeting not ongoing", item.title);
                                break;
                        }
                    }
                }
            }
        });
        setAdapter(new KnowledgeBaseList());
        loadData("todaySchedule", this, null);
    }

    /**
     * Keeping the field and the adapter in step here is what lets the click handler index response
     * by grid position.
     */
    private void setAdapter(KnowledgeBaseList response) {
        this.response = response;
        ((GridView) findViewById(R.id.remarks)).setAdapter(new TodaySchedulesAdapter(response));
    }

    @Override
    public void dataUpdated(KnowledgeBaseList response, boolean fromCache) {
        hideProgress();
        setAdapter(response);
        // The dialog appears only when the server sent a non-empty message.
        if(!TextUtils.isEmpty(response.message)){
            showInfoMessage("",response.message);
        }
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        setAdapter(new KnowledgeBaseList());
    }

    @Override
    public Class<KnowledgeBaseList> getModelClass() {
        return KnowledgeBaseList.class;
    }
}
