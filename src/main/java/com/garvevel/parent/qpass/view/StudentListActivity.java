/*
 * Shows up to four students from AppController.profileList in fixed slots and makes the tapped one
 * the current profile before opening home. Slot one is always filled from the first student. Slots
 * two to four are made visible only when the list is long enough, and each onStudentN handler
 * reads the same index as its slot. The screen needs a profile list with at least one student.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.util.CircularNetworkImageView;

public class StudentListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        loadAdd();

        TextView sclname2 = (TextView) findViewById(R.id.sclname2);
        sclname2.setText(AppController.profileList.schoolName);

        TextView student1Clss = (TextView) findViewById(R.id.student1Clss);
        // Slot one shows the bare class, with no "Class&Sec." prefix and no sequence, unlike slots
        // two to four.
        student1Clss.setText(AppController.profileList.students.get(0).clss);

        TextView student1Name = (TextView) findViewById(R.id.student1Name);
        student1Name.setText(AppController.profileList.students.get(0).name);

        CircularNetworkImageView imageView = (CircularNetworkImageView) findViewById(R.id.sudent1img);
        imageView.setImageUrl(AppController.profileList.students.get(0).imageUrl, AppController.getInstance().getImageLoader());

        // Example: with three students, slots two and three become visible and slot four keeps the
        // visibility its layout gives it.
        if (AppController.profileList.students.size() > 1) {

            View mview = findViewById(R.id.sudent2);
            mview.setVisibility(View.VISIBLE);

            // Example with seq "2" and clss "5A": slot two shows "[2] Class&Sec.5A". Without seq,
            // it shows "Class&Sec.5A", as slots three and four do.
            String section = "Class&Sec."+AppController.profileList.students.get(1).clss;
            // A null stdSeq leaves the label without the bracketed prefix.
            if (AppController.profileList.students.get(1).stdSeq != null) {
                section = "[" + AppController.profileList.students.get(1).stdSeq + "] "+section;
            }
            TextView student2Clss = (TextView) findViewById(R.id.student2Clss);
            student2Clss.setText(section);

            TextView student2Name = (TextView) findViewById(R.id.student2Name);
            student2Name.setText(AppController.profileList.students.get(1).name);

            CircularNetworkImageView imageView2 = (CircularNetworkImageView) findViewById(R.id.sudent2img);
            imageView2.setImageUrl(AppController.profileList.students.get(1).imageUrl, AppController.getInstance().getImageLoader());
        }
        // The third slot is filled only when a third student exists, following the same labelling
        // rule as slot two.
        if (AppController.profileList.students.size() > 2) {

            View mview = findViewById(R.id.sudent3);
            mview.setVisibility(View.VISIBLE);

            String section = "Class&Sec."+AppController.profileList.students.get(2).clss;
            if (AppController.profileList.students.get(2).stdSeq != null) {
                section = "[" + AppController.profileList.students.get(2).stdSeq + "] "+section;
            }
            TextView student3Clss = (TextView) findViewById(R.id.student3Clss);
            student3Clss.setText(section);

            TextView student3Name = (TextView) findViewById(R.id.student3Name);
            student3Name.setText(AppController.profileList.students.get(2).name);

            CircularNetworkImageView imageView3 = (CircularNetworkImageView) findViewById(R.id.sudent3img);
            imageView3.setImageUrl(AppController.profileList.students.get(2).imageUrl, AppController.getInstance().getImageLoader());
        }
        // The fourth slot is the last one; students beyond the fourth are never shown on this
        // screen.
        if (AppController.profileList.students.size() > 3) {

            View mview = findViewById(R.id.sudent4);
            mview.setVisibility(View.VISIBLE);

            String section = "Class&Sec."+AppController.profileList.students.get(3).clss;
            if (AppController.profileList.students.get(3).stdSeq != null) {
                section = "[" + AppController.profileList.students.get(3).stdSeq + "] "+section;
            }
            TextView student4Clss = (TextView) findViewById(R.id.student4Clss);
            student4Clss.setText(section);

            TextView student4Name = (TextView) findViewById(R.id.student4Name);
            student4Name.setText(AppController.profileList.students.get(3).name);

            CircularNetworkImageView imageView4 = (CircularNetworkImageView) findViewById(R.id.sudent4img);
            imageView4.setImageUrl(AppController.profileList.students.get(3).imageUrl, AppController.getInstance().getImageLoader());
        }

    }
    /**
     * Each onStudentN reads its fixed index, so it relies on its slot being tappable only when
     * that student exists.
     */
    public void onStudent1(View view) {
        AppController.profile= AppController.profileList.students.get(0);
        // The chosen student becomes AppController.profile, and this screen closes so back skips
        // the picker.
        openApp(HomeActivity.class);
        finish();
    }
    public void onStudent2(View view) {

        AppController.profile=AppController.profileList.students.get(1);
        openApp(HomeActivity.class);
        finish();
    }
    public void onStudent3(View view) {

        AppController.profile=AppController.profileList.students.get(2);
        openApp(HomeActivity.class);
        finish();
    }
    public void onStudent4(View view) {

        AppController.profile=AppController.profileList.students.get(3);
        openApp(HomeActivity.class);
        finish();
    }
}
