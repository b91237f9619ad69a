/*
 * Shows hostel details for the current student as a grid of title and text rows built from a
 * HostelInfo reply to the "hostel" request. An empty HostelInfo is shown first and shown again on
 * error, so the grid always has an adapter. setAdapter turns the enrollment status and up to ten
 * numbered facility slots into Remark rows for RemarksAdapter.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.RemarksAdapter;
import com.garvevel.parent.qpass.dto.HostelInfo;
import com.garvevel.parent.qpass.dto.Remark;
import com.garvevel.parent.qpass.dto.Remarks;
import com.garvevel.parent.qpass.util.DataHandler;

public class HostelActivity extends BaseActivity implements DataHandler<HostelInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hostel);

        loadAdd();

        // Sets an empty grid before the request so the screen has content while loading.
        setAdapter(new HostelInfo());

        loadData("hostel", this, null);
    }

    /**
     * Builds the rows in a fixed order: the enrollment row first, then facilities 1 to 10. For
     * example, an enrolled student with only title1 and title3 set gets three rows: enrollment,
     * facility 1 and facility 3. A null hostelInfo or null fecilities yields an empty or
     * enrollment-only grid.
     */
    private void setAdapter(HostelInfo hostelInfo) {
        GridView gridView = findViewById(R.id.data);

        Remarks remarks = new Remarks();
        Remark remark = new Remark();

        if (hostelInfo != null) {
            // The enrollment row has a fixed heading and shows roomTypeAndNo as its text. It is
            // added only when enrolled is true.
            if (hostelInfo.enrolled) {
                remark = new Remark();
                remark.by = "Enrollment information";
                remark.remarks = hostelInfo.roomTypeAndNo;
                remarks.remarks.add(remark);
            }

            // Each facility slot is included only when its title is non-null; its description is
            // shown as it is, even if null. Gaps between slots are skipped, not left blank.
            if (hostelInfo.fecilities != null) {
                if (hostelInfo.fecilities.title1 != null) {
                    remark = new Remark();
                    remark.by = hostelInfo.fecilities.title1;
                    remark.remarks = hostelInfo.fecilities.description1;

                    remarks.remarks.add(remark);
                }

                if (hostelInfo.fecilities.title2 != null) {
                    remark = new Remark();
                    remark.by = hostelInfo.fecilities.title2;
                    remark.remarks = hostelInfo.fecilities.description2;

                    remarks.remarks.add(remark);
                }

                if (hostelInfo.fecilities.title3 != null) {
                    remark = new Remark();
                    remark.by = hostelInfo.fecilities.title3;
                    remark.remarks = hostelInfo.fecilities.description3;

                    remarks.remarks.add(remark);
                }

                if (hostelInfo.fecilities.title4 != null) {
                    remark = new Remark();
                    remark.by = hostelInfo.fecilities.title4;
                    remark.remarks = hostelInfo.fecilities.description4;

                    remarks.remarks.add(remark);
                }

                if (hostelInfo.fecilities.title5 != null) {
                    remark = new Remark();
                    remark.by = hostelInfo.fecilities.title5;
                    remark.remarks = hostelInfo.fecilities.description5;

                    remarks.remarks.add(remark);
                }

                if (hostelInfo.fecilities.title6 != null) {
                    remark = new Remark();
                    remark.by = hostelInfo.fecilities.title6;
                    remark.remarks = hostelInfo.fecilities.description6;

                    remarks.remarks.add(remark);
                }

                if (hostelInfo.fecilities.title7 != null) {
                    remark = new Remark();
                    remark.by = hostelInfo.fecilities.title7;
                    remark.remarks = hostelInfo.fecilities.description7;

                    remarks.remarks.add(remark);
                }

                if (hostelInfo.fecilities.title8 != null) {
                    remark = new Remark();
                    remark.by = hostelInfo.fecilities.title8;
                    remark.remarks = hostelInfo.fecilities.description8;

                    remarks.remarks.add(remark);
                }

                if (hostelInfo.fecilities.title9 != null) {
                    remark = new Remark();
                    remark.by = hostelInfo.fecilities.title9;
                    remark.remarks = hostelInfo.fecilities.description9;

                    remarks.remarks.add(remark);
                }

                if (hostelInfo.fecilities.title10 != null) {
                    remark = new Remark();
                    remark.by = hostelInfo.fecilities.title10;
                    remark.remarks = hostelInfo.fecilities.description10;

                    remarks.remarks.add(remark);
                }
            }
        }
        gridView.setAdapter(new RemarksAdapter(remarks));
    }

    @Override
    public void dataUpdated(HostelInfo response, boolean fromCache) {
        hideProgress();
        // The reply goes straight to setAdapter, which also copes with a null response by showing
        // an empty grid.
        setAdapter(response);

    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        // On failure, any rows already shown are replaced with an empty grid.
        setAdapter(new HostelInfo());
    }

    @Override
    public Class<HostelInfo> getModelClass() {
        return HostelInfo.class;
    }

}
