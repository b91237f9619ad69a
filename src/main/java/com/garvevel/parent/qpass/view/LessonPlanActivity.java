/*
 * Shows one knowledge item passed in by the caller, with its title, subject, date, description and
 * an attachment button, plus a grid of comments on it that the user can add to. onCreate fills the
 * header, then fetches comments keyed by the item's entityId. The activity itself is the handler
 * for both that fetch and any comment posted from onSend, so dataUpdated runs after either one.
 * The button handlers open a live session or the video player, toggle the sliding pane, and offer
 * to view or download the attachment.
 */
package com.garvevel.parent.qpass.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.FeedbackAdapter;
import com.garvevel.parent.qpass.dto.FeedbackItem;
import com.garvevel.parent.qpass.dto.FeedbackList;
import com.garvevel.parent.qpass.dto.KnowledgeItem;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.DateUtil;
import com.garvevel.parent.qpass.util.FileUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LessonPlanActivity extends BaseActivity implements DataHandler<FeedbackList> {

    private KnowledgeItem knowledgeItem;
    SlidingPaneLayout slidingPaneLayout;
    EditText inputField;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_plan);
        loadAdd();
        // Every handler below reads this item, so it must be passed under "knowledgeBase".
        knowledgeItem = getProperty("knowledgeBase", KnowledgeItem.class);
        slidingPaneLayout = findViewById(R.id.slider);
        inputField=findViewById(R.id.text);
        // An empty list is set first so the grid has an adapter before the comments arrive.
        setAdapter(new FeedbackList());
        Map<String, String> params = new HashMap<>();
        params.put("entityId",knowledgeItem.entityId);
        // showItemDetails only fills the header views; loadData fetches the comments
        // for this entityId.
        showItemDetails();
        loadData("comments", this,null, params);
        entityAccessed(knowledgeItem.entityId,knowledgeItem.itemType);
    }

    private void showItemDetails(){
        TextView title=findViewById(R.id.title);
        title.setText(knowledgeItem.title);
        TextView desc=findViewById(R.id.subject);
        // Subject and updated date share one view, with the date in parentheses after the subject.
        desc.setText(knowledgeItem.subject+" ("+knowledgeItem.updatedDate+")");
        desc=findViewById(R.id.description);
        desc.setText(knowledgeItem.description);
        // Without an attachment URL the file button is hidden, so the item offers no attachment.
        if(knowledgeItem.attachmentUrl==null)findViewById(R.id.file).setVisibility(View.GONE);
    }
    public void onVideo(View vw){
        // Meetings and Google Meet links both go to the live screen; any other item plays videoUrl
        // in the in-app player.
        if(knowledgeItem.isMeeting()){
            onOpenLive(knowledgeItem);
        } else if(knowledgeItem.videoUrl!=null && knowledgeItem.videoUrl.contains("meet.google.com")){
            onOpenLive(knowledgeItem);
        }else {
            openApp(VideoPlayerActivity.class, new String[]{"url"}, new Serializable[]{knowledgeItem.videoUrl});
        }
    }

    public void onSlide(View vw){
        if(slidingPaneLayout.isOpen()){
            slidingPaneLayout.closePane();
        }else{
            slidingPaneLayout.openPane();
        }
    }

    private void setAdapter(FeedbackList data){
        GridView gridView= findViewById(R.id.remarks);
        gridView.setAdapter(new FeedbackAdapter(data));
    }

    @Override
    public void dataUpdated(FeedbackList data, boolean fromCache) {
        hideProgress();
        inputField.setText("");
        setAdapter(data);
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        // On failure, the grid keeps the comments it shows, so a failed post does not empty it.
    }

    @Override
    public Class<FeedbackList> getModelClass() {
        return FeedbackList.class;
    }

    public void onSend(View vw){
        String text = inputField.getText().toString();
        // Blank or whitespace-only text is not posted.
        if(text==null || text.trim().isEmpty())return;
        FeedbackItem item = new FeedbackItem();
        item.text=text;
        // The timestamp is today's date and the current time, joined by one space.
        item.dateTime=DateUtil.todayDate()+" "+DateUtil.timeNow();
        // Marks the comment as written by the parent and ties it to the signed-in profile and to
        // this item's entityId.
        item.parent=true;
        item.sid=AppController.profile.sid;
        item.entityId=knowledgeItem.entityId;
        item.name=AppController.profile.name;
        putData("comments",this,item);
    }

    public void onAttachments(View vw){
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setMessage("Please make your choice")
                .setPositiveButton("View   ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The extension test is case-insensitive, so "photo.Jpg" becomes
                        // "PHOTO.JPG" and opens in the in-app viewer; every other type, ".jpeg"
                        // included, goes to the Google Docs web viewer.
                        if(knowledgeItem.attachmentUrl.toUpperCase().endsWith(".JPG") || knowledgeItem.attachmentUrl.toUpperCase().endsWith(".PNG")) {
                            openApp(AttachmentViewerActivity.class, new String[]{"url"}, new Serializable[]{knowledgeItem.attachmentUrl});
                        }else{
                            // The attachment URL is encoded because it is passed as a query
                            // parameter; an unencoded '&' inside it would split that parameter.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(knowledgeItem.attachmentUrl))));
                        }
                    }
                })
                .setNegativeButton("   Download   ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The file name is the title plus the extension of the URL's last segment,
                        // e.g. "Algebra" + ".pdf" gives "Algebra.pdf".
                        FileUtils.getInstance().downloadFile(LessonPlanActivity.this,knowledgeItem.attachmentUrl,knowledgeItem.title+FileUtils.extension(knowledgeItem.attachmentUrl));
                    }
                }).show();
    }

}
