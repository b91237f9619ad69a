/*
 * Shows the class diary for a chosen date. The date text starts at today, and onGo runs
 * loadData("diary") with that text, whether called by the refresh button, a picked date or a call
 * posted just after creation. dataUpdated stores the response, which the grid click handler reads
 * to open image entries in WebViewActivity. The inner web client sends pages outside one fixed
 * storage host to the gallery URL of the shared profile list.
 */
package com.garvevel.parent.qpass.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.DiaryAdapter;
import com.garvevel.parent.qpass.dto.StudentDiary;
import com.garvevel.parent.qpass.util.DataHandler;

import java.io.Serializable;

public class DiaryActivity extends BaseActivity implements DataHandler<StudentDiary> {
    private TextView datePicker;
    private GridView gridView;
    /**
     * Last diary loaded; null until the first reply and replaced only on success. dataUpdateError
     * empties the grid but leaves this field as it was.
     */
    private StudentDiary response;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary);
        loadAdd();
        gridView = findViewById(R.id.diary);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Bounds and type are checked first; only entries typed "IMAGE_ITEM" react, and
                // their url is passed under the "loctionUrl" key.
                if (response.diaryItems != null && response.diaryItems.size() > position && "IMAGE_ITEM".equals(response.diaryItems.get(position).type)) {
                    openApp(WebViewActivity.class, new String[]{"loctionUrl"}, new Serializable[]{response.diaryItems.get(position).url});
                }
            }
        });

        datePicker = findViewById(R.id.datePicker);
        datePicker.setText(todayDate());
        FloatingActionButton go = findViewById(R.id.refresh);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onGo(null);
            }
        });


        // The first load is posted 100 ms after onCreate rather than run inline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onGo(null);
            }
        }, 100);
    }

    public void onGo(View view) {
        // The date is sent exactly as the text view shows it, with no parsing.
        loadData("diary", this, "" + datePicker.getText());
    }

    private String getImageName() {
        String date = datePicker.getText().toString().replace("/", "");
        return "diary" + date + (AppController.profile.clss) + ".jpg";
    }

    @Override
    public void dataUpdated(StudentDiary response, boolean fromCache) {
        this.response = response;
        setAdapter(response);
        hideProgress();
    }

    @Override
    public void dataUpdateError() {
        setAdapter(new StudentDiary());
        hideProgress();
    }

    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The base handler runs first, then the diary reloads using whatever date text the view
        // then holds.
        super.onDateSet(view, year, month, dayOfMonth);
        onGo(null);
    }

    @Override
    public Class<StudentDiary> getModelClass() {
        return StudentDiary.class;
    }

    private boolean notEmpty(String str) {
        return (str != null && !str.isEmpty());
    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL not starting with the fixed storage prefix is swapped for
            // AppController.profileList.galleryUrl and reported as handled.
            if (!url.startsWith("http://commondatastorage.googleapis.com")) {
                view.loadUrl(AppController.profileList.galleryUrl);
                return true;
            } else {
                view.loadUrl(url);
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getTitle();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        }
    }

    private void setAdapter(StudentDiary response) {
        gridView.setAdapter(new DiaryAdapter(response));
    }

}
