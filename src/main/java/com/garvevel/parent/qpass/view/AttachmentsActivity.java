/*
 * Shows the attachments of one knowledge base entry, passed in as the "knowledgeBase" property, in
 * a grid beside a sliding pane of comments for the same entity id. Comments are loaded with
 * loadData and posted with putData. Both calls use this activity as handler, so every reply lands
 * in dataUpdated, which clears the input and rebuilds the comments grid. Sending a file runs
 * onAttach, then onActivityResult, onSave and upload, and a finished upload reloads the comments
 * the same way. The chosen URI stays in selectedImageUri, so a retry after a failed upload sends
 * the same file again.
 */
package com.garvevel.parent.qpass.view;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.FeedbackAdapter;
import com.garvevel.parent.qpass.adapter.KnowledgeBaseAdapter;
import com.garvevel.parent.qpass.dto.FeedbackItem;
import com.garvevel.parent.qpass.dto.FeedbackList;
import com.garvevel.parent.qpass.dto.KnowledgeBaseList;
import com.garvevel.parent.qpass.dto.KnowledgeItem;
import com.garvevel.parent.qpass.util.Constants;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.DateUtil;
import com.garvevel.parent.qpass.util.DefaultService;
import com.garvevel.parent.qpass.util.FileUtils;

import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AttachmentsActivity extends BaseActivity implements DataHandler<FeedbackList> {
    /**
     * Read once in onCreate. Its entityId filters and tags both comments and uploads, and its
     * subject and title go into uploaded file names.
     */
    private KnowledgeBaseList knowledgeBaseList;
    EditText inputField;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachments);
        loadAdd();
        knowledgeBaseList=getProperty("knowledgeBase",KnowledgeBaseList.class);
        setAdapter(knowledgeBaseList);

        // If read access is missing, both storage permissions are asked for together; otherwise
        // write access is asked for only when it alone is missing. Both requests use code 1.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        slidingPaneLayout = (SlidingPaneLayout) findViewById(R.id.slider);
        inputField = findViewById(R.id.text);
        // With no items there is nothing to show in the attachments pane, so the pane starts
        // closed.
        if (knowledgeBaseList.knowledgeItems==null || knowledgeBaseList.knowledgeItems.isEmpty())
            slidingPaneLayout.closePane();
        // An empty list gives the comments grid an adapter until the first reply reaches
        // dataUpdated.
        setCommentsAdapter(new FeedbackList());
        Map<String,String> filters = new HashMap<>();
        filters.put("entityId",knowledgeBaseList.entityId);
        loadData("comments",this,null,filters);
    }

    /**
     * Binds the attachment grid to the given list. The click handler reads the tapped item from
     * that same list by grid position.
     */
    private void setAdapter(KnowledgeBaseList response){
        GridView gridView = (GridView) findViewById(R.id.attachments);
        gridView.setAdapter(new KnowledgeBaseAdapter(response));
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                final KnowledgeItem knowledgeItem = response.knowledgeItems.get(position);
                // Items not marked downloadable open straight away. Downloadable ones first ask
                // whether to view or download.
                if (!knowledgeItem.downloadable){
                    openAttachment(knowledgeItem);
                    return;
                }
                new AlertDialog.Builder(AttachmentsActivity.this)
                        .setIcon(R.mipmap.ic_launcher)
                        .setMessage("Please make your choice")
                        .setPositiveButton("View   ", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openAttachment(knowledgeItem);
                            }}).setNegativeButton("   Download   ", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The saved name is the title plus the extension of the URL's
                                // last segment, e.g. title "Notes" and ".../a.pdf" give "Notes.pdf".
                                FileUtils.getInstance().downloadFile(AttachmentsActivity.this,knowledgeItem.attachmentUrl,knowledgeItem.title+
                                        FileUtils.extension(knowledgeItem.attachmentUrl));
                            } })
                        .show();



            }});
    }

    /**
     * Called again with each new reply to rebuild the comments grid. Only comments whose text
     * starts with "FILE::" react to a tap.
     */
    private void setCommentsAdapter(FeedbackList response){
        GridView gridView = (GridView) findViewById(R.id.remarks);
        FeedbackAdapter feedbackAdapter = new FeedbackAdapter(response);
        gridView.setAdapter(feedbackAdapter);
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                FeedbackItem item=response.feedbackItems.get(position);
                if (item.text==null || !item.text.startsWith("FILE::"))
                    return;
                // Every "FILE::" in the text is removed and the rest is appended to the storage
                // URL and the profile's bucket. For example, "FILE::ATTa.png" gives storage URL +
                // bucket + "/ATTa.png".
                String url=Constants.FILE_STORAGE_URL+AppController.profile.fileStorageBucket+"/"+item.text.replace("FILE::","");
                // Images open in the built-in viewer, other files through the Google Docs viewer
                if (url.toUpperCase().endsWith(".JPG") || url.toUpperCase().endsWith(".PNG"))
                    openApp(AttachmentViewerActivity.class,new String[]{"url"},new Serializable[]{url});
                else{
                    // The file URL is encoded so its own slashes and query characters stay inside
                    // the outer url parameter.
                    Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(
                            "https://docs.google.com/gview?embedded=true&url="+Uri.encode(url) ));
                    startActivity(browse);
                }


            }
        });
    }

    /**
     * Receives the replies both to the comment load and to the post from onSend. A successful post
     * therefore clears the typed text and shows the returned list.
     */
    @Override
    public void dataUpdated(FeedbackList response, boolean fromCache) {
        hideProgress();
        inputField.setText("");
        setCommentsAdapter(response);
    }

    @Override
    public void dataUpdateError() {
        // On failure the grid keeps the comments it shows, so a failed post does not empty it.
        hideProgress();
    }

    @Override
    public Class<FeedbackList> getModelClass() {
        return FeedbackList.class;
    }
    /**
     * Blank or whitespace-only input is dropped before anything is built or sent.
     */
    public void onSend(View view){
        String input=inputField.getText().toString();
        if (input==null || input.trim().isEmpty())
            return;
        FeedbackItem feedbackItem= new FeedbackItem();
        feedbackItem.text=input;
        feedbackItem.dateTime= DateUtil.todayDate()+" "+DateUtil.timeNow();
        // Sets parent to true and takes sid and name from AppController.profile, plus this entry's
        // entityId.
        feedbackItem.parent =true;
        feedbackItem.sid= AppController.profile.sid;
        feedbackItem.entityId=knowledgeBaseList.entityId;
        feedbackItem.name=AppController.profile.name;
        // The reply goes to dataUpdated just like a load, replacing the grid contents.
        putData("comments",this,feedbackItem);
    }
    SlidingPaneLayout slidingPaneLayout;
    /**
     * Toggles the sliding pane between open and closed.
     */
    public void onSlide(View view){
        if(slidingPaneLayout.isOpen())
            slidingPaneLayout.closePane();
        else
            slidingPaneLayout.openPane();
    }
    /**
     * Request code checked in onActivityResult to recognise the picker's result.
     */
    private static int REQUEST_SELECT_IMAGE = 2;
    private Uri selectedImageUri;
    public void onAttach(View v){
        try {
            // Cleared first, so a cancelled pick leaves nothing for onSave to upload.
            selectedImageUri=null;
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Any exception while starting the chooser is shown as a toast and logged instead of
            // propagating.
            startActivityForResult(Intent.createChooser(intent, "Select File"), REQUEST_SELECT_IMAGE);

        }catch(Exception e){
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            Log.e(e.getClass().getName(), e.getMessage(), e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Cancelled or failed picks return here, leaving selectedImageUri null.
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == REQUEST_SELECT_IMAGE) {
            selectedImageUri = data.getData();
            // The entry title is put in the input field while the upload runs. The comment reload
            // after a successful upload clears it again through dataUpdated.
            inputField.setText(knowledgeBaseList.title);
            onSave();
        }
    }

    /**
     * Reads the picked content fully into memory and rejects it when it is over the size limit.
     * Otherwise it posts the bytes as multipart under the attachments folder, tagged with this
     * entry's entityId.
     */
    private void upload(final Uri selectedImageUri) {
        try (InputStream is = getContentResolver().openInputStream(selectedImageUri)) {
            // Reading stops once the stream has given more than the limit.
            final byte[] bytes = FileUtils.read(is, Constants.MAX_UPLOAD_SIZE);
            // Since reading stops just past the limit, a length above the limit means the file is
            // too big. A file one byte over the limit is rejected, while one exactly at the limit
            // is sent.
            if (Constants.MAX_UPLOAD_SIZE < bytes.length) {
                showInfoMessage(null, "File is too big, you can upload up to 10BM");
                return;
            }

            ContentResolver cr = getContentResolver();
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String contentType = cr.getType(selectedImageUri);
            // For example, subject "Math", title "Ch1", time 123 and type image/png give the name
            // "ATTMathCh1123.png".
            final String fileName = "ATT" + knowledgeBaseList.subject + knowledgeBaseList.title + System.currentTimeMillis()
                    + "." + mime.getExtensionFromMimeType(contentType);
            Log.d("FILE_UPLOAD", "Starting file upload");
            showProgress("Uploading file...");
            DefaultService.postMultipart(bytes, fileName, Constants.CLOUD_FOLDER_ATTACHMENTS, contentType,knowledgeBaseList.entityId,
                    new DataHandler<JSONObject>() {
                        @Override
                        public Class<JSONObject> getModelClass() {
                            return JSONObject.class;
                        }

                        @Override
                        public void dataUpdated(JSONObject response, boolean fromCache) {
                            hideProgress();
                            Map<String,String> filters = new HashMap<>();
                            filters.put("entityId",knowledgeBaseList.entityId);
                            // A finished upload reloads the comments with this activity as
                            // handler, so the new file entry appears and the input is cleared.
                            loadData("comments",AttachmentsActivity.this,null,filters);
                        }

                        @Override
                        public void dataUpdateError() {
                            hideProgress();
                            // The Re-try button calls onSave, which uploads selectedImageUri
                            // again; cancel only closes the dialog.
                            new AlertDialog.Builder(AttachmentsActivity.this)
                                    .setIcon(R.mipmap.ic_launcher)
                                    .setTitle("Failed, Re-try?")
                                    .setMessage("Failed to upload file, do you want to re-try?")
                                    .setPositiveButton("Re-try", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            onSave();
                                        }}).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {} }).show();
                        }
                    });
        } catch (Exception e) {
            hideProgress();
            showInfoMessage(null, "Failed to upload file, please try again");
        }
    }

    /**
     * Does nothing unless a file has been picked and not cleared by a later onAttach.
     */
    public void onSave() {
        if (selectedImageUri != null)
            upload(selectedImageUri);
    }

}
