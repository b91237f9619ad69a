/*
 * Shows the students in the shared AppController.profileList in a grid. Tapping one makes it the
 * active AppController.profile, opens HomeActivity and finishes the host activity. If the tapped
 * student differs from the current profile, the session is cleared first so that student's cached
 * data does not carry over.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.StudentsAdapter;
import com.garvevel.parent.qpass.dto.StudentProfile;

public class StudentListFragment extends BaseFragment {
    private HomeScreeenActivity homeScreeenActivity;

    /**
     * The empty public constructor lets the framework re-create the fragment; newInstance is the
     * route that also sets the host activity reference.
     */
    public StudentListFragment() {
    }

    public static StudentListFragment newInstance(HomeScreeenActivity homeScreeenActivity) {
        StudentListFragment fragment = new StudentListFragment();
        fragment.homeScreeenActivity = homeScreeenActivity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_student_list, container,
                false);
        GridView students = (GridView) rootView.findViewById(R.id.students);
        students.setAdapter(new StudentsAdapter());
        students.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap position is used directly as an index into
                // AppController.profileList.students, so the adapter must list students in that
                // same order.
                showStudent(AppController.profileList.students.get(position));
            }
        });
        loadAdd(rootView);
        return rootView;
    }

    /**
     * The shared profile is set before HomeActivity starts; another student's cached replies are
     * dropped first. Finishing the host activity keeps Back from returning to the student picker.
     */
    private void showStudent(StudentProfile student) {
        if (student != AppController.profile)
            AppController.getInstance().clearSession();
        AppController.profile = student;
        openApp(HomeActivity.class);
        getActivity().finish();
    }
}
