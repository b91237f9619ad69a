/*
 * Robolectric tests of the daily record screens, reusing DailyLifeTest's filled, rows and texts
 * helpers. Most sign in as T100's first student. T200 is used for a student without transport or
 * hostel data. Failure paths set the profile's sessionToken to "expired" so the server refuses the
 * request. progress returns the latest dialog, so a changed or closed dialog shows that a request
 * ran and finished. cells flattens every grid cell. send taps the view beside the input.
 */
package com.garvevel.parent.qpass;

import static com.garvevel.parent.qpass.DailyLifeTest.filled;
import static com.garvevel.parent.qpass.DailyLifeTest.rows;
import static com.garvevel.parent.qpass.DailyLifeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.garvevel.parent.qpass.util.Constants;
import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.AssignmentsActivity;
import com.garvevel.parent.qpass.view.ClassRoomActivity;
import com.garvevel.parent.qpass.view.DailyWorkActivity;
import com.garvevel.parent.qpass.view.FeedbackActivity;
import com.garvevel.parent.qpass.view.HostelActivity;
import com.garvevel.parent.qpass.view.MeetingPlayerActivity;
import com.garvevel.parent.qpass.view.NotificationsActivity;
import com.garvevel.parent.qpass.view.OpenQuizeActivity;
import com.garvevel.parent.qpass.view.RemarksActivity;
import com.garvevel.parent.qpass.view.TimetableActivity;
import com.garvevel.parent.qpass.view.TodayScheduleActivity;
import com.garvevel.parent.qpass.view.TransportActivity;
import com.obtetor.garvevel.parent.ac2080qpass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Daily work, remarks, timetable, transport, hostel, notifications, feedback and today's schedule. */
@RunWith(RobolectricTestRunner.class)
public class DailyRecordsTest extends AppTestBase {

    @Test
    public void dailyWorkShowsTheWorkList() {
        signInAsStudent(0);
        // Several screens reuse the remarks id for their list grid.
        GridView work = filled(start(DailyWorkActivity.class, new Intent()), R.id.remarks);
        assertEquals("Classwork 05/02/2025 Wrote about rain", texts(cell(work, 0)));
    }

    @Test
    public void remarksShowDateAndAuthorOrTheAuthorAlone() {
        signInAsStudent(0);
        GridView remarks = filled(start(RemarksActivity.class, new Intent()), R.id.remarks);
        // The second remark has no date, so only the author and the text appear.
        assertEquals(Arrays.asList("06/02/2025 : Mr. Paul Reads aloud well.", "Ms. Rao Neat handwriting."), cells(remarks));
    }

    @Test
    public void timetableFillsAllDaysAndEachDayFromItsOwnOrTheCommonSchedule() {
        signInAsStudent(0);
        String session = AppController.profile.sessionToken;
        AppController.profile.sessionToken = "expired"; // the request fails: the wait dialog closes
        start(TimetableActivity.class, new Intent());
        // The failed request only closes the wait dialog, so the test waits on that before
        // restoring the token and opening the screen again.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        AppController.profile.sessionToken = session;
        TimetableActivity timetable = start(TimetableActivity.class, new Intent());
        assertEquals("Class teacher : Mr. Paul", text(timetable, R.id.class_teacher));
        ViewGroup allDays = timetable.findViewById(R.id.allday_table);
        waitFor(() -> allDays.getChildCount() > 0);
        // "Library " ends in a space because its empty teacher TextView is still visible and adds
        // an empty string to the join.
        assertEquals(Arrays.asList("1 Time 08:30 Maths Mr. Paul", "2 Time 09:10 Library "), rows(allDays));
        assertEquals(Arrays.asList("1 Time 08:30 Art Ms. Rao"), rows(timetable.findViewById(R.id.monday_table)));
        // Tuesday's table repeats the all-days schedule, while Monday's shows its own.
        assertEquals(Arrays.asList("1 Time 08:30 Maths Mr. Paul"), rows(timetable.findViewById(R.id.tuesday_table)));
    }

    @Test
    public void transportShowsTheRouteAndFilledDetails() {
        signInAsStudent(0);
        TransportActivity transport = start(TransportActivity.class, new Intent());
        // The title starts as "Transport" and changes only when the reply has been applied.
        waitFor(() -> !text(transport, R.id.title).equals("Transport"));
        assertEquals("Park Lane - Route 2", text(transport, R.id.title));
        // Each detail line ends with a newline, including the last.
        assertEquals("Driver Name : Gopal\nPickup Time : 07:50\nNotes : Wait at the gate.\n", text(transport, R.id.description));
    }

    @Test
    public void hostelShowsEnrollmentAndFacilities() {
        signInAsStudent(0);
        GridView rows = filled(start(HostelActivity.class, new Intent()), R.id.data);
        // "Laundry " has a trailing space for the same reason: a visible but empty value field.
        assertEquals(Arrays.asList("Enrollment information Room 12", "Meals Three a day", "Laundry "), cells(rows));
    }

    @Test
    public void aStudentWithoutTransportOrHostelKeepsTheEmptyScreens() {
        // signIn makes T200's first student the profile.
        signIn("T200", "222222");
        TransportActivity transport = start(TransportActivity.class, new Intent());
        // Nothing on screen changes for this student, so the closing wait dialog is the only sign
        // that the reply arrived.
        waitFor(() -> !progress().isShowing());
        assertEquals("Transport No transport details for this student.",
                text(transport, R.id.title) + " " + text(transport, R.id.description));
        HostelActivity hostel = start(HostelActivity.class, new Intent());
        waitFor(() -> !progress().isShowing());
        // The hostel adapter is set but holds no rows.
        assertEquals(0, ((GridView) hostel.findViewById(R.id.data)).getAdapter().getCount());
    }

    @Test
    public void notificationsShowMessagesOpenAttachmentsAndShare() {
        signInAsStudent(0);
        NotificationsActivity notifications = start(NotificationsActivity.class, new Intent());
        GridView list = filled(notifications, R.id.remarks);
        View withFile = cell(list, 0), plain = cell(list, 1);
        assertEquals("SMS : 07/02/2025 09:00 :  Results are out.", texts(withFile));
        assertEquals(View.VISIBLE, withFile.findViewById(R.id.icon).getVisibility());
        // The attachment icon shows only on a message with a file.
        assertEquals(View.GONE, plain.findViewById(R.id.icon).getVisibility());

        list.performItemClick(plain, 1, 0);
        // Tapping a message without a file starts nothing.
        assertNull(shadowOf(notifications).getNextStartedActivity());
        list.performItemClick(withFile, 0, 0);
        Intent view = shadowOf(notifications).getNextStartedActivity();
        // The message with a file opens its URL with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW + " " + Constants.SERVER + "/pages/reports/T1", view.getAction() + " " + view.getDataString());

        plain.findViewById(R.id.share).performClick();
        // The started intent carries the ACTION_SEND intent under EXTRA_INTENT, so the inner
        // intent is read from there.
        Intent share = shadowOf(notifications).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Hill Top School", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the message, a newline, "- " and the school name.
        assertEquals("Holiday tomorrow.\n- Hill Top School", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackShowsTheThreadAndSendsAMessage() {
        signInAsStudent(0);
        FeedbackActivity feedback = start(FeedbackActivity.class, new Intent());
        GridView thread = filled(feedback, R.id.remarks);
        assertEquals(Arrays.asList("01/02/2025 18:00:00 Nila Das Bus was late.", "02/02/2025 09:00:00 We will check."), cells(thread));

        TextView input = feedback.findViewById(R.id.text);
        input.setText("Thank you");
        send(input);
        waitFor(() -> thread.getAdapter().getCount() == 3);
        // The date and time of a new message come from the clock, so the first two space-separated
        // tokens are dropped. For example, "dd/MM/yyyy HH:mm:ss Nila Das Thank you" becomes "Nila
        // Das Thank you".
        assertEquals("Nila Das Thank you", texts(cell(thread, 2)).replaceFirst("^\\S+ \\S+ ", ""));
        // A successful send clears the input.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void feedbackSendsNoBlankTextAndKeepsTheTextOfARefusedSend() {
        signInAsStudent(0);
        FeedbackActivity feedback = start(FeedbackActivity.class, new Intent());
        filled(feedback, R.id.remarks);
        TextView input = feedback.findViewById(R.id.text);
        Dialog loading = progress();
        input.setText("   ");
        send(input);
        // Blank text makes no request, so no new wait dialog appears and the latest dialog is the
        // same object.
        assertSame(loading, progress());

        AppController.profile.sessionToken = "expired";
        input.setText("Are you there?");
        send(input);
        // The refused send opens a new wait dialog and then closes it; the typed text stays in the
        // field.
        waitFor(() -> progress() != loading && !progress().isShowing());
        assertEquals("Are you there?", input.getText().toString());
    }

    @Test
    public void todayScheduleShowsItemsAndOpensEachKind() {
        signInAsStudent(0);
        TodayScheduleActivity today = start(TodayScheduleActivity.class, new Intent());
        GridView items = filled(today, R.id.remarks);
        // Opening the screen shows an alert with a message.
        assertEquals("Sports at 2 pm.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The first item is a live class and shows its teacher, class, subject and topic.
        assertEquals("LIVE Fractions\nMr. Paul LIVE CLASS 4 B MATHS Fractions", texts(cell(items, 0)));
        assertEquals("LIVE Science live\nAt 11", texts(cell(items, 1)));

        items.performItemClick(cell(items, 0), 0, 0);
        Intent live = nextStarted(today);
        assertEquals(MeetingPlayerActivity.class.getName(), live.getComponent().getClassName());
        // A live class opens MeetingPlayerActivity with the meeting page as the "url" extra.
        assertEquals(Constants.SERVER + "/pages/live/T1/L1", live.getStringExtra("url"));

        items.performItemClick(cell(items, 1), 1, 0);
        // The second live item opens no screen; it shows an alert with its title.
        assertEquals("Science live", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Class<?>[] opened = {AssignmentsActivity.class, ClassRoomActivity.class, OpenQuizeActivity.class};
        for (int i = 0; i < opened.length; i++) {
            // Items 2, 3 and 4 open the assignments, classroom and quiz screens in that order.
            items.performItemClick(cell(items, i + 2), i + 2, 0);
            assertEquals(opened[i].getName(), nextStarted(today).getComponent().getClassName());
        }
    }

    private static Dialog progress() {
        // On these screens the latest dialog is the wait dialog, so a change in identity means a
        // new request.
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the Send button beside the input field. */
    private static void send(TextView input) {
        ViewGroup bar = (ViewGroup) input.getParent();
        // The Send button must be the view right after the input in the same parent; a layout that
        // moves it breaks this helper.
        bar.getChildAt(bar.indexOfChild(input) + 1).performClick();
    }

    private static List<String> cells(GridView grid) {
        List<String> out = new ArrayList<>();
        // Each cell is built fresh through the adapter with no recycled view, so every item is
        // flattened, including those offscreen.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) out.add(texts(cell(grid, i)));
        return out;
    }
}
