/*
 * Lets the user pick an image for a knowledge item, passed in the "knowledgeItem" extra, edit its
 * title and upload it. onAttach opens the system chooser, and onActivityResult stores the chosen
 * Uri and shows it. onSave runs only once a Uri is set: it copies the title from the view and
 * calls upload. upload reads the bytes, builds a file name and posts the file as multipart to the
 * attachments cloud folder under the item's entityId. A successful upload shows a dialog whose OK
 * button finishes the screen; a failed one offers a retry that runs onSave again with the same
 * Uri.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.KnowledgeItem;
import com.garvevel.parent.qpass.util.Constants;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.DefaultService;
import com.garvevel.parent.qpass.util.FileUtils;

import java.io.InputStream;

import org.json.JSONObject;

public class AttachmentActivity extends BaseActivity {

    /**
     * Request code that ties the chooser result in onActivityResult back to onAttach.
     */
    private static int REQUEST_SELECT_IMAGE = 2;
    private Uri selectedImageUri;
    private KnowledgeItem knowledgeItem;
    private String branch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment);
        setFinishOnTouchOutside(false);
        // The extra must be present, because its title is read straight away.
        knowledgeItem = getProperty("knowledgeItem", KnowledgeItem.class);
        TextView tv = findViewById(R.id.title);
        tv.setText(knowledgeItem.title);
        branch = getProperty("branch", String.class);
        // If read access is missing, read and write are requested together; otherwise write alone
        // is requested when it is missing.
        if( ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else if( ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    public void onAttach(View view) {
        try {
            // The previous choice is cleared first, so onSave does nothing if the user backs out
            // of the chooser.
            selectedImageUri = null;
            TextView tv = findViewById(R.id.filename);
            tv.setText("");
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Only image MIME types are offered, and the chooser lets the user pick which app
            // supplies the content.
            startActivityForResult(Intent.createChooser(intent, "Select File"),REQUEST_SELECT_IMAGE);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            Log.e(e.getClass().getName(), e.getMessage(), e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns here and leaves the Uri null, as onAttach set it.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_SELECT_IMAGE) {
            selectedImageUri = data.getData();
            TextView tv = findViewById(R.id.filename);
            tv.setText(selectedImageUri.toString());
        }
    }

    private void upload(Uri selectedImageUri) {
        // try-with-resources closes the stream even when upload returns early or throws.
        try (InputStream is = getContentResolver().openInputStream(selectedImageUri))
        {
            byte[] data = FileUtils.read(is, Constants.MAX_UPLOAD_SIZE);
            // Anything longer than Constants.MAX_UPLOAD_SIZE bytes is rejected before any network
            // work starts.
            if( Constants.MAX_UPLOAD_SIZE < data.length) {
                showInfoMessage(null , "File is too big, you can upload up to 10BM");
                return;
            }
            ContentResolver cR = getContentResolver();
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // The MIME type comes from the content provider, and the file extension is derived
            // from it; for example, "image/png" gives "png".
            String mimeType = cR.getType(selectedImageUri);

            // The name joins the prefix, subject, description, current milliseconds and extension.
            // For example, "Math", "Notes", 123 and png give "ATTMathNotes123.png"; a null field
            // shows up as the text "null".
            String fileName = "ATT"+knowledgeItem.subject+knowledgeItem.description+System.currentTimeMillis()+"."+mime.getExtensionFromMimeType(mimeType);
            // The generated name is recorded as the item's attachment URL before the upload result
            // is known.
            knowledgeItem.attachmentUrl = fileName;
            Log.d("FILE_UPLOAD", "Starting file upload");
            showProgress("Uploading file...");

            DefaultService.postMultipart(data, fileName, Constants.CLOUD_FOLDER_ATTACHMENTS, mimeType, knowledgeItem.entityId, new DataHandler<JSONObject>() {
                @Override
                public Class<JSONObject> getModelClass() {
                    return JSONObject.class;
                }

                @Override
                public void dataUpdated(JSONObject response, boolean fromCache) {
                    hideProgress();
                    new AlertDialog.Builder(AttachmentActivity.this).setIcon(R.mipmap.ic_launcher)
                            .setMessage("File have been uploaded successfully")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .show();
                }

                @Override
                public void dataUpdateError() {
                    hideProgress();
                    new AlertDialog.Builder(AttachmentActivity.this).setIcon(R.mipmap.ic_launcher)
                            .setTitle("Failed, Re-try?")
                            .setMessage("Failed to upload file, do you want to re-try?")
                            .setPositiveButton("Re-try", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // A retry goes through onSave, which re-reads the title view
                                    // and reuses the same Uri, so an edited title is picked up.
                                    AttachmentActivity.this.onSave(null);
                                }
                            })
                            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                            .show();
                }
            });
        }
        catch (Exception e) {
            hideProgress();
            // Failures in opening, reading, type lookup or starting the post all end here with one
            // generic message.
            showInfoMessage(null, "Failed to upload file, please try again");
        }
    }

    public void onSave(View view) {
        if( selectedImageUri != null ) {
            TextView tv = findViewById(R.id.title);
            knowledgeItem.title = tv.getText()+"";
            upload(selectedImageUri);
        }
    }

    private String getEntityId(KnowledgeItem knowledgeItem) {
        // Falls back to this fixed label when entityId is null or empty, and otherwise returns
        // entityId unchanged.
        String eid = "Exam notes";
        if( knowledgeItem.entityId != null && !knowledgeItem.entityId.isEmpty()) {
            eid = knowledgeItem.entityId;
        }
        return eid;
    }
}
