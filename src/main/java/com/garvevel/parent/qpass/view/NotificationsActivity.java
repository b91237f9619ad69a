/*
 * Lists the user's notifications in a grid and opens a tapped notification's attachment URL with
 * whatever app handles it. The activity fetches "notifications" with itself as the handler. Each
 * result, or an empty list on error, replaces the adapter through setAdapter.
 */
package com.garvevel.parent.qpass.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.NotificationsAdapter;
import com.garvevel.parent.qpass.dto.NotificationList;
import com.garvevel.parent.qpass.util.DataHandler;

public class NotificationsActivity extends BaseActivity implements DataHandler<NotificationList> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        loadAdd();
        setAdapter(new NotificationList());
        loadData("notifications", this, null);
    }

    private void setAdapter(NotificationList data){
        GridView gridView= findViewById(R.id.remarks);
        gridView.setAdapter(new NotificationsAdapter(data,this));
        // The listener reads from the same list given to the adapter, so positions match the rows
        // shown; it is bound again on every setAdapter call.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A notification without an attachment does nothing when tapped.
                if(data.notifications.get(position).attachmentUrl !=null){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.notifications.get(position).attachmentUrl)));
                }
            }
        });
    }

    @Override
    public void dataUpdated(NotificationList data, boolean fromCache) {
        hideProgress();
        setAdapter(data);
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        // On failure the grid is emptied rather than keeping earlier rows.
        setAdapter(new NotificationList());
    }

    @Override
    public Class<NotificationList> getModelClass() {
        return NotificationList.class;
    }
}
