/*
 * Only sets the activity_fa_report layout; it extends AppCompatActivity directly, so it uses none
 * of the BaseActivity loading or loadAdd.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obtetor.garvevel.parent.ac2080qpass.R;

public class FaReportActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_report);
    }
}
