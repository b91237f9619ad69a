/*
 * Drives the learning screens under Robolectric. These cover exam schedules and details, result
 * tables, the assessment report page with its gallery, and assignments with subject filters,
 * attachments, comments and image uploads. They also cover the attachment viewer for images and
 * PDFs, class room lessons and videos, and the knowledge base from type down to items. Each test
 * signs in, opens a screen, waits for its loaded lists, then follows started intents, dialogs and
 * download requests. The Gallery provider and registered content streams serve the images the
 * picker returns. Comment threads persist on the server between tests, so some counts are taken
 * relative to what is already there.
 */
package com.garvevel.parent.qpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.viewpager.widget.ViewPager;

import com.garvevel.parent.qpass.util.Constants;
import com.garvevel.parent.qpass.view.*;
import com.obtetor.garvevel.parent.ac2080qpass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** Exams, results, assessments, assignments, attachments, class room and knowledge base. */
@RunWith(RobolectricTestRunner.class)
public class LearningTest extends AppTestBase {
    /**
     * Base server URL; the expected links below are built on it.
     */
    static final String S = Constants.SERVER;
    /**
     * The picked image's bytes. The upload test reads the stored file back and compares it with
     * these.
     */
    static final byte[] PICTURE = "PNG picture of the poem".getBytes();

    /** The gallery app that answers the image chooser: it hands out PICTURE as image/png. */
    public static class Gallery extends ContentProvider {
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return "image/png"; }
        /**
         * Each call writes PICTURE to a new temp file and opens it read-only, so every read starts
         * from the first byte.
         */
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                File file = File.createTempFile("picked", ".png");
                Files.write(file.toPath(), PICTURE);
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                // openFile may only declare FileNotFoundException, so a failed write is reported
                // as one, carrying the cause's text.
                throw new FileNotFoundException(e.toString());
            }
        }
        /**
         * Only the type and file reads are served; queries and changes answer with no rows, no Uri
         * and zero rows changed.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Presses a button of the last choice dialog (View = positive, Download = negative). */
    static void choose(int button) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs what the button posted, such as starting the viewer or
        // queuing the download, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ShadowDownloadManager.ShadowRequest lastDownload(Activity activity) {
        // The newest request sits at index count − 1. Callers use this only after a Download press
        // has queued one.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        return shadowOf(downloads.getRequest(downloads.getRequestCount() - 1));
    }

    /** Waits until the grid's adapter is replaced, and gives its number of rows. */
    static int newRows(GridView grid) {
        // The wait only ends if the screen installs a new adapter on reload; a reload that just
        // notifies the old adapter would not satisfy it.
        Adapter before = grid.getAdapter();
        waitFor(() -> grid.getAdapter() != before);
        return grid.getAdapter().getCount();
    }

    @Test
    public void examsListSchedulesAndOpenAnExamsDetails() {
        signInAsStudent(0);
        // Two exams arrive. Only the first carries an attachment icon, and only that one opens a
        // details screen.
        ExamActivity exams = start(ExamActivity.class, new Intent());
        GridView grid = exams.findViewById(R.id.remarks);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        View term = cell(grid, 0);
        assertEquals("Term 1 10/03/2025 - 14/03/2025", text(term, R.id.title));
        // Each schedule line reads date : time : subject and ends in a line break.
        assertEquals("10/03/2025 : 10:00 : Maths\n11/03/2025 : 10:00 : Hindi\n", text(term, R.id.description));
        assertEquals(View.VISIBLE, term.findViewById(R.id.icon).getVisibility());
        assertEquals(View.GONE, cell(grid, 1).findViewById(R.id.icon).getVisibility());

        grid.performItemClick(null, 1, 0);
        assertNull(shadowOf(exams).getNextStartedActivity());
        grid.performItemClick(null, 0, 0);
        KnowledgeDetailsActivity details = startNext(KnowledgeDetailsActivity.class, exams);
        assertEquals("Term 1 syllabus", text(details.getWindow().getDecorView(), R.id.title));
        assertEquals("Lessons 1 to 5", text(details.getWindow().getDecorView(), R.id.description));
        // The attachment button opens the viewer with the exam file's full URL as the url extra.
        details.onAttachment(null);
        Intent viewer = nextStarted(details);
        assertEquals(AttachmentViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(S + "/storage/ht-files/exams/term1-syllabus.pdf", viewer.getStringExtra("url"));
    }

    @Test
    public void resultsShowEachExamsMarks() {
        signInAsStudent(0);
        ResultActivity results = start(ResultActivity.class, new Intent());
        ExpandableListView list = results.findViewById(R.id.result);
        // Group 1 is the unit test, and group 0's child holds the marks table.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        View unit = adapter.getGroupView(1, false, null, list);
        assertEquals("Unit test", text(unit, R.id.title));
        assertEquals("02/02/2025 to 02/02/2025", text(unit, R.id.date));
        // The table has three rows; the third is Hindi, read as subject, maximum, pass and
        // obtained marks.
        TableLayout table = adapter.getChildView(0, 0, true, null, list).findViewById(R.id.report_table);
        assertEquals(3, table.getChildCount());
        View hindi = table.getChildAt(2);
        assertEquals("Hindi 50 18 44", text(hindi, R.id.subject) + " " + text(hindi, R.id.max) + " "
                + text(hindi, R.id.pass) + " " + text(hindi, R.id.obtained));
    }

    @Test
    public void assessmentsShowReportPageAndGallery() {
        signInAsStudent(0);
        Intent intent = new Intent().setClassName("com.obtetor.garvevel.parent.ac2080qpass", AssessmentsActivity.class.getName());
        // Only create() runs at first, so the report URL can be checked and the page's load events
        // fired before the screen starts and the gallery reply arrives.
        ActivityController<AssessmentsActivity> screen = Robolectric.buildActivity(AssessmentsActivity.class, intent).create();
        AssessmentsActivity assessments = screen.get();
        WebView web = assessments.findViewById(R.id.webView);
        assertEquals(S + "/pages/reports/T1", shadowOf(web).getLastLoadedUrl());
        // the report page loads before the gallery's reply arrives
        shadowOf(web).getWebViewClient().onPageStarted(web, S + "/pages/reports/T1", null);
        shadowOf(web).getWebViewClient().onPageFinished(web, S + "/pages/reports/T1");
        screen.start().resume().visible();
        GridView gallery = assessments.findViewById(R.id.gallery);
        // Two gallery items must arrive, and no dialog shown along the way may still be open once
        // both the page and the gallery have finished.
        waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 2);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        assertEquals("Art work", text(cell(gallery, 0), R.id.title));
        assertEquals("Reading", text(cell(gallery, 1), R.id.title));
        // Clicking a gallery item opens its image URL in a web view screen.
        gallery.performItemClick(null, 0, 0);
        WebViewActivity page = startNext(WebViewActivity.class, assessments);
        assertEquals(S + "/images/art.jpg", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Opens the assignment at this position the way the user does, from the assignments screen. */
    static AttachmentsActivity openAssignment(int position) {
        AssignmentsActivity assignments = start(AssignmentsActivity.class, new Intent());
        GridView grid = assignments.findViewById(R.id.remarks);
        // Both assignments must be loaded before the click, or the position would find no row.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, position, 0);
        return startNext(AttachmentsActivity.class, assignments);
    }

    @Test
    public void assignmentsFilterBySubjectThenAttachmentsAndComments() {
        signInAsStudent(0);
        AssignmentsActivity assignments = start(AssignmentsActivity.class, new Intent());
        GridView grid = assignments.findViewById(R.id.remarks);
        RadioGroup subjects = assignments.findViewById(R.id.subjects_frame);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("Homework Maths 05/03/2025 Decimals", text(cell(grid, 0), R.id.title));
        assertEquals("Page 14, sums 1 to 8.", text(cell(grid, 0), R.id.description));
        // There are three subject buttons: child 0 shows all assignments, and child 2 leaves only
        // the Hindi project. The counts change at once, without a wait.
        assertEquals(3, subjects.getChildCount());
        subjects.getChildAt(2).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Project Hindi 06/03/2025 Poem", text(cell(grid, 0), R.id.title));
        subjects.getChildAt(0).performClick();
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        AttachmentsActivity attachments = startNext(AttachmentsActivity.class, assignments);
        GridView files = attachments.findViewById(R.id.attachments);
        GridView comments = attachments.findViewById(R.id.remarks);
        waitFor(() -> comments.getAdapter().getCount() > 0);
        int thread = comments.getAdapter().getCount(); // another test adds a file to this thread
        assertEquals("Show your working.", text(cell(comments, 0), R.id.school));
        assertEquals("Place value chart", text(cell(files, 1), R.id.description));
        // A downloadable file asks View or Download, and View opens the viewer with the file's
        // URL.
        files.performItemClick(null, 0, 0);
        choose(DialogInterface.BUTTON_POSITIVE);
        assertEquals(S + "/storage/ht-files/kb/decimals.pdf", nextStarted(attachments).getStringExtra("url"));
        files.performItemClick(null, 0, 0);
        choose(DialogInterface.BUTTON_NEGATIVE);
        // Download queues a request for the same URL, saved as Sheet.pdf in the Download folder.
        ShadowDownloadManager.ShadowRequest download = lastDownload(attachments);
        assertEquals(S + "/storage/ht-files/kb/decimals.pdf", download.getUri().toString());
        assertTrue(download.getDestination().getPath().endsWith("/Download/Sheet.pdf"));
        files.performItemClick(null, 1, 0); // not downloadable: opens at once
        assertEquals(S + "/images/chart.png", nextStarted(attachments).getStringExtra("url"));

        TextView input = attachments.findViewById(R.id.text);
        input.setText("  ");
        attachments.onSend(null); // blank: not sent
        input.setText("Done all sums");
        attachments.onSend(null);
        // Only the second send adds a row. The count grows by exactly one, and the new comment
        // sits at index thread: with 1 existing comment it lands at position 1.
        assertEquals(thread + 1, newRows(comments));
        assertEquals("Done all sums", text(cell(comments, thread), R.id.parent));
        // The time line ends with the sender's name, and the input is cleared after sending.
        assertTrue(text(cell(comments, thread), R.id.date_time1).endsWith(" Nila Das"));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void pickedImageIsUploadedAndShowsAsAnAttachmentComment() throws Exception {
        signInAsStudent(0);
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        AttachmentsActivity attachments = openAssignment(1);
        GridView comments = attachments.findViewById(R.id.remarks);
        waitFor(() -> comments.getAdapter().getCount() == 1);
        comments.performItemClick(null, 0, 0); // a stored PDF opens in the document viewer
        // Uri.encode escapes the stored PDF's URL inside the viewer link, so its ":" and "/"
        // become %3A and %2F.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(S + "/storage/ht-files/attachments/H2/poem.pdf"),
                nextStarted(attachments).getDataString());
        // the picked image's stream, like many content streams, says fewer bytes are available than it holds
        boolean[] closed = {false};
        shadowOf(attachments.getContentResolver()).registerInputStream(Uri.parse("content://gallery/7"),
                new ByteArrayInputStream(PICTURE) {
                    public int available() { return 3; }
                    public void close() { closed[0] = true; }
                });

        attachments.onAttach(null);
        Intent chooser = nextStarted(attachments);
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(attachments).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/7")));
        assertEquals(2, newRows(comments)); // the reload after the upload shows the stored file
        // The upload must have closed the picked stream.
        assertTrue(closed[0]);
        ((TextView) attachments.findViewById(R.id.text)).setText("Please check");
        attachments.onSend(null);
        // Sending text after the upload adds a third row, and the uploaded file is the middle one,
        // at index 1.
        assertEquals(3, newRows(comments));
        View file = cell(comments, 1);
        assertEquals("Attachment", text(file, R.id.parent));
        assertEquals(View.VISIBLE, file.findViewById(R.id.file).getVisibility());
        comments.performItemClick(null, 1, 0);
        Intent viewer = nextStarted(attachments);
        String url = viewer.getStringExtra("url");
        assertEquals(AttachmentViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The stored name ends in digits that vary between runs, so a regex is matched instead of
        // a fixed URL.
        assertTrue(url, url.matches(S + "/storage/ht-files/attachments/H2/ATTHindiPoem\\d+\\.png"));
        // Reading the stored file back shows all of PICTURE was uploaded, not just the 3 bytes
        // available() reported.
        try (InputStream stored = new URL(url).openStream()) {
            assertEquals(new String(PICTURE), new String(stored.readAllBytes()));
        }
    }

    @Test
    public void uploadTooBigOrRefusedIsReported() {
        signInAsStudent(0);
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        Uri huge = Uri.parse("content://camera/1");
        AttachmentsActivity attachments = openAssignment(0);
        // available() reports one byte over MAX_UPLOAD_SIZE, and read() never reaches end of
        // stream. The test can only finish if the size check comes before the bytes are read.
        shadowOf(attachments.getContentResolver()).registerInputStream(huge, new InputStream() {
            public int read() { return 0; }
            public int available() { return Constants.MAX_UPLOAD_SIZE + 1; }
        });
        attachments.onAttach(null);
        Intent chooser = nextStarted(attachments);
        shadowOf(attachments).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(huge));
        assertEquals("File is too big, you can upload up to 10BM",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A file URI in the cache directory that was never created cannot be opened, which gives
        // the upload failure message.
        Uri gone = Uri.fromFile(new File(attachments.getCacheDir(), "deleted.png"));
        attachments.onAttach(null);
        chooser = nextStarted(attachments);
        shadowOf(attachments).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(gone));
        assertEquals("Failed to upload file, please try again",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        AppController.profile.sid = "T9"; // the server knows no such student and refuses the upload
        attachments.onAttach(null);
        chooser = nextStarted(attachments);
        shadowOf(attachments).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/8")));
        // The refusal shows an androidx alert. The sid is restored before Re-try is pressed, so
        // the second try is accepted.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AppController.profile.sid = "T1";
        GridView comments = attachments.findViewById(R.id.remarks);
        Adapter before = comments.getAdapter();
        choose(DialogInterface.BUTTON_POSITIVE); // Re-try uploads the same picture, then reloads
        // A replaced comments adapter shows that the retried upload led to a reload.
        waitFor(() -> comments.getAdapter() != before);
    }

    @Test
    public void attachmentViewerShowsAnImageOrAPdf() {
        // An image URL is shown by loading HTML with an img tag into the web view.
        AttachmentViewerActivity image = start(AttachmentViewerActivity.class, new Intent().putExtra("url", S + "/images/chart.png"));
        assertTrue(shadowOf((WebView) image.findViewById(R.id.webView)).getLastLoadData().data
                .contains("<img src=\"" + S + "/images/chart.png\"/>"));
        // Quotes in the URL are written as &quot;, so they cannot end the src attribute early.
        AttachmentViewerActivity quoted = start(AttachmentViewerActivity.class, new Intent().putExtra("url", S + "/images/the \"water cycle\".png"));
        assertTrue(shadowOf((WebView) quoted.findViewById(R.id.webView)).getLastLoadData().data
                .contains("<img src=\"" + S + "/images/the &quot;water cycle&quot;.png\"/>"));

        AttachmentViewerActivity pdf = start(AttachmentViewerActivity.class,
                new Intent().putExtra("url", S + "/storage/ht-files/exams/term1-syllabus.pdf"));
        FrameLayout pages = pdf.findViewById(R.id.pageimage);
        // A PDF gets one ViewPager in the page frame, and the web view is hidden.
        waitFor(() -> pages.getChildCount() == 1);
        assertEquals(View.GONE, pdf.findViewById(R.id.webView).getVisibility());
        ViewPager pager = (ViewPager) pages.getChildAt(0);
        View page = (View) pager.getAdapter().instantiateItem(pager, 0);
        // Page 0, built by the pager's adapter, is a TextView starting with the file name and a
        // line break.
        assertTrue(((TextView) page).getText().toString().startsWith("term1-syllabus.pdf\n"));
    }

    @Test
    public void attachmentViewerClosesWhenThePdfCannotBeLoaded() {
        AttachmentViewerActivity pdf = start(AttachmentViewerActivity.class,
                new Intent().putExtra("url", S + "/storage/ht-files/exams/missing.pdf"));
        // A missing PDF closes the viewer after showing a load failure message.
        waitFor(pdf::isFinishing);
        assertEquals("Not able to load , Please try again",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Lets the sliding pane animate: the drag helper moves on while the window draws. */
    static void drawFrames(Activity activity) {
        // A 480×800 ARGB_8888 bitmap gives the decor view something to draw on. Sixty frames of 16
        // ms each advance the clock by 960 ms.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Drawing each frame lets the pane continue its settle step, which then moves on at
            // the next idle.
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void classRoomFilterLessonPlanAndVideo() {
        signInAsStudent(0);
        // The class room list has two lessons; subject child 2 leaves only the EVS water cycle
        // video.
        ClassRoomActivity classRoom = start(ClassRoomActivity.class, new Intent());
        GridView grid = classRoom.findViewById(R.id.remarks);
        RadioGroup subjects = classRoom.findViewById(R.id.subjects_frame);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        subjects.getChildAt(2).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        View water = cell(grid, 0);
        assertEquals("Water cycle EVS 06/03/2025",
                text(water, R.id.title) + " " + text(water, R.id.subject) + " " + text(water, R.id.date));
        grid.performItemClick(null, 0, 0);
        VideoPlayerActivity player = startNext(VideoPlayerActivity.class, classRoom);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video));
        assertEquals(S + "/storage/ht-files/video/water.mp4", video.getVideoURIString());
        // START shows that playback began as the player opened.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("Water cycle", text(player.getWindow().getDecorView(), R.id.title));

        // Back on all subjects, row 0 is the Shapes live lesson plan rather than a video, so it
        // opens the lesson screen.
        subjects.getChildAt(0).performClick();
        grid.performItemClick(null, 0, 0);
        LessonPlanActivity lesson = startNext(LessonPlanActivity.class, classRoom);
        View screen = lesson.getWindow().getDecorView();
        assertEquals("Shapes live", text(screen, R.id.title));
        assertEquals("Maths (07/03/2025)", text(screen, R.id.subject));
        GridView comments = lesson.findViewById(R.id.remarks);
        waitFor(() -> comments.getAdapter().getCount() == 1);
        assertEquals("Bring a ruler.", text(cell(comments, 0), R.id.school));
        ((TextView) lesson.findViewById(R.id.text)).setText("Got it");
        lesson.onSend(null);
        // The sent comment is added at index 1, after the one loaded.
        assertEquals(2, newRows(comments));
        assertEquals("Got it", text(cell(comments, 1), R.id.parent));
        SlidingPaneLayout slider = lesson.findViewById(R.id.slider);
        // onSlide starts the pane opening, but it only reads as open after drawFrames has run the
        // animation.
        lesson.onSlide(null);
        drawFrames(lesson);
        assertTrue(slider.isOpen());

        lesson.onVideo(null); // a live class the school's apps don't take opens in the meeting player
        MeetingPlayerActivity meeting = startNext(MeetingPlayerActivity.class, lesson);
        assertEquals(S + "/pages/live/T1/L1", shadowOf((WebView) meeting.findViewById(R.id.webView)).getLastLoadedUrl());
        // The attachments button offers View or Download; Download saves the file as Shapes
        // live.png.
        lesson.onAttachments(null);
        choose(DialogInterface.BUTTON_POSITIVE);
        assertEquals(S + "/images/shapes.png", nextStarted(lesson).getStringExtra("url"));
        lesson.onAttachments(null);
        choose(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(lastDownload(lesson).getDestination().getPath().endsWith("/Download/Shapes live.png"));
    }

    @Test
    public void knowledgeBaseFromTypeToTheTopicsItems() {
        signInAsStudent(0);
        KnowledgeBaseHomeActivity home = start(KnowledgeBaseHomeActivity.class, new Intent());
        GridView types = home.findViewById(R.id.knowledge_types);
        // Two knowledge types arrive. Notes opens its subjects with the type name in upper case in
        // the header, e.g. Notes gives "NOTES Subjects".
        waitFor(() -> types.getAdapter().getCount() == 2);
        assertEquals("Notes", text(cell(types, 0), R.id.title));
        types.performItemClick(null, 0, 0);
        KnowledgeBaseSubjectsActivity subjects = startNext(KnowledgeBaseSubjectsActivity.class, home);
        assertEquals("NOTES Subjects", text(subjects.getWindow().getDecorView(), R.id.sclname));
        GridView subjectGrid = subjects.findViewById(R.id.knowledge_subjects);
        assertEquals("Maths", text(cell(subjectGrid, 0), R.id.title));
        subjectGrid.performItemClick(null, 0, 0);
        TopicsActivity topics = startNext(TopicsActivity.class, subjects);
        ExpandableListView tree = topics.findViewById(R.id.knowledge_topics);
        // A single topic group, Numbers, is loaded.
        waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("Numbers", text(tree.getExpandableListAdapter().getGroupView(0, true, null, tree), R.id.title));
        // After group 0 is expanded, flat position 0 is the group row and position 1 is its first
        // child.
        tree.expandGroup(0);
        tree.performItemClick(null, 1, 0); // "Decimals"

        KnowledgeBaseActivity items = startNext(KnowledgeBaseActivity.class, topics);
        GridView grid = items.findViewById(R.id.remarks);
        // Decimals has two items: notes, which offer View or Download, and a video, which opens
        // the player at once.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("Decimal notes", text(cell(grid, 0), R.id.title));
        assertEquals("Decimal video", text(cell(grid, 1), R.id.title));
        grid.performItemClick(null, 1, 0);
        VideoPlayerActivity player = startNext(VideoPlayerActivity.class, items);
        assertEquals(S + "/storage/ht-files/video/decimals.mp4",
                shadowOf((VideoView) player.findViewById(R.id.video)).getVideoURIString());
        grid.performItemClick(null, 0, 0);
        choose(DialogInterface.BUTTON_POSITIVE);
        assertEquals(S + "/storage/ht-files/kb/decimals.pdf", nextStarted(items).getStringExtra("url"));
        grid.performItemClick(null, 0, 0);
        choose(DialogInterface.BUTTON_NEGATIVE);
        ShadowDownloadManager.ShadowRequest download = lastDownload(items);
        assertEquals(S + "/storage/ht-files/kb/decimals.pdf", download.getUri().toString());
        // Download names the file after the item title, giving Decimal notes.pdf.
        assertTrue(download.getDestination().getPath().endsWith("/Download/Decimal notes.pdf"));
    }
}
