/*
 * Fetches the student's transport details. If the student is enrolled, the drop point and route
 * are shown as a title, with the filled-in details listed below it. A response that is not
 * enrolled leaves both views as the layout defines them.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.TransportInfo;
import com.garvevel.parent.qpass.util.DataHandler;

public class TransportActivity extends BaseActivity implements DataHandler<TransportInfo>{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport);
        loadAdd();
        loadData("transport", this, null);
    }

    private void setAdapter(final TransportInfo response) {
        if(response.enrolled) {
            ((TextView) findViewById(R.id.title)).setText(response.droppoint+" - "+response.rout);
            // Each detail goes on its own "title : value" line in this fixed order; with only a
            // driver name and a drop time set, the text has just those two lines.
            StringBuffer desc = new StringBuffer();
            addToString(desc, response.diverName, "Driver Name");
            addToString(desc, response.driverPhone, "Driver Phone #");
            addToString(desc, response.helperName, "Helper Name");
            addToString(desc, response.helperPhone, "Helper Phone #");
            addToString(desc, response.pickpuTime, "Pickup Time");
            addToString(desc, response.dropTime, "Drop Time");
            addToString(desc, response.vehicleNO, "Vehicle No");
            addToString(desc, response.startTimeAtScl, "Start At School Time");
            addToString(desc, response.not, "Notes");
            ((TextView)findViewById(R.id.description)).setText(desc.toString());
        }
    }
    private void addToString(StringBuffer desc, String data, String title){
        // A null or empty value adds no line at all, not even its title.
        if(data != null && !data.isEmpty()){
            desc.append(title +" : "+data+"\n");
        }
    }

    @Override
    public void dataUpdated(TransportInfo response, boolean fromCache) {
        hideProgress();
        setAdapter(response);
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        // On error a newly constructed TransportInfo is rendered, so the views change only if that
        // object reports enrolled.
        setAdapter(new TransportInfo());
    }

    @Override
    public Class<TransportInfo> getModelClass() {
        return TransportInfo.class;
    }
}
