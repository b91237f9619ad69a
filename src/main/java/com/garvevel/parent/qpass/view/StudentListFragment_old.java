/*
 * Fills a fixed layout of up to four student cards from AppController.profileList. Each card has a
 * class label, a name and a round network image loaded through the shared image loader. The first
 * card is filled from index 0. Cards two to four are made visible only when the list is long
 * enough, so a fifth or later student is not shown.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.util.CircularNetworkImageView;
import com.garvevel.parent.qpass.util.StringUtil;

public class StudentListFragment_old extends BaseFragment {
    public StudentListFragment_old() {
    }

    public static StudentListFragment_old newInstance() {
        StudentListFragment_old fragment = new StudentListFragment_old();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_student_list, container, false);


        // The class label joins the list-wide clssLabel and the student's clss with a space, and a
        // non-empty stdSeq is prefixed in brackets, so clssLabel "Class", clss "5A" and stdSeq "2"
        // give "[2] Class 5A". Reading index 0 requires at least one student in the list.
        String clssLbl = AppController.profileList.clssLabel + " " + AppController.profileList.students.get(0).clss;
        if(!StringUtil.isEmpty(AppController.profileList.students.get(0).stdSeq)) {
            clssLbl = "[" + AppController.profileList.students.get(0).stdSeq + "] " + clssLbl;
        }
        ((TextView) rootView.findViewById(R.id.student1Clss)).setText(clssLbl);
        ((TextView) rootView.findViewById(R.id.student1Name)).setText(AppController.profileList.students.get(0).name);
        ((CircularNetworkImageView) rootView.findViewById(R.id.sudent1img)).setImageUrl(AppController.profileList.students.get(0).imageUrl,AppController.getInstance().getImageLoader());

        // Slot two stays hidden unless a second student exists; it is made visible before its
        // fields are set, and the same label rule applies.
        if(AppController.profileList.students.size() > 1) {
            rootView.findViewById(R.id.sudent2).setVisibility(View.VISIBLE);
            clssLbl = AppController.profileList.clssLabel + " " + AppController.profileList.students.get(1).clss;
            if(!StringUtil.isEmpty(AppController.profileList.students.get(1).stdSeq)) {
                clssLbl = "[" + AppController.profileList.students.get(1).stdSeq + "] " + clssLbl;
            }
            ((TextView) rootView.findViewById(R.id.student2Clss)).setText(clssLbl);
            ((TextView) rootView.findViewById(R.id.student2Name)).setText(AppController.profileList.students.get(1).name);
            ((CircularNetworkImageView) rootView.findViewById(R.id.sudent2img)).setImageUrl(AppController.profileList.students.get(1).imageUrl,AppController.getInstance().getImageLoader());
        }

        // Same pattern for the third student, guarded by a size above two.
        if(AppController.profileList.students.size() > 2) {
            rootView.findViewById(R.id.sudent3).setVisibility(View.VISIBLE);
            clssLbl = AppController.profileList.clssLabel + " " + AppController.profileList.students.get(2).clss;
            if(!StringUtil.isEmpty(AppController.profileList.students.get(2).stdSeq)) {
                clssLbl = "[" + AppController.profileList.students.get(2).stdSeq + "] " + clssLbl;
            }
            ((TextView) rootView.findViewById(R.id.student3Clss)).setText(clssLbl);
            ((TextView) rootView.findViewById(R.id.student3Name)).setText(AppController.profileList.students.get(2).name);
            ((CircularNetworkImageView) rootView.findViewById(R.id.sudent3img)).setImageUrl(AppController.profileList.students.get(2).imageUrl,AppController.getInstance().getImageLoader());
        }

        // Same pattern for the fourth student; the layout has no slot past this one.
        if(AppController.profileList.students.size() > 3) {
            rootView.findViewById(R.id.sudent4).setVisibility(View.VISIBLE);
            clssLbl = AppController.profileList.clssLabel + " " + AppController.profileList.students.get(3).clss;
            if(!StringUtil.isEmpty(AppController.profileList.students.get(3).stdSeq)) {
                clssLbl = "[" + AppController.profileList.students.get(3).stdSeq + "] " + clssLbl;
            }
            ((TextView) rootView.findViewById(R.id.student4Clss)).setText(clssLbl);
            ((TextView) rootView.findViewById(R.id.student4Name)).setText(AppController.profileList.students.get(3).name);
            ((CircularNetworkImageView) rootView.findViewById(R.id.sudent4img)).setImageUrl(AppController.profileList.students.get(3).imageUrl,AppController.getInstance().getImageLoader());
        }
        // The ad area is loaded into the inflated root only after all cards are set.
        loadAdd(rootView);
        return rootView;
    }
}
