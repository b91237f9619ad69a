/*
 * Robolectric tests of the attendance, calendar and diary screens against the server started by
 * AppTestBase, signed in as T100's first student. They assert on the exact text the screens build
 * from the test data. travelled sends each started intent through a Parcel before starting the
 * next screen, so extras must survive serialization. filled waits for a grid to get items. texts
 * and rows flatten visible TextViews into space-joined strings. pick drives the date picker
 * dialog.
 */
package com.garvevel.parent.qpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.garvevel.parent.qpass.util.Constants;
import com.garvevel.parent.qpass.view.AttendanceActivity;
import com.garvevel.parent.qpass.view.AttendanceDetailsActivity;
import com.garvevel.parent.qpass.view.CalanderActivity;
import com.garvevel.parent.qpass.view.CalenderDetailsActivity;
import com.garvevel.parent.qpass.view.DiaryActivity;
import com.garvevel.parent.qpass.view.WebViewActivity;
import com.obtetor.garvevel.parent.ac2080qpass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Attendance, calendar and diary. */
@RunWith(RobolectricTestRunner.class)
public class DailyLifeTest extends AppTestBase {

    @Test
    public void attendanceListsMonthsAndOpensAMonthsAbsencesAndHolidays() {
        signInAsStudent(0);
        AttendanceActivity attendance = start(AttendanceActivity.class, new Intent());
        GridView months = filled(attendance, R.id.calander);
        View january = cell(months, 0);
        // The first cell's visible texts joined by spaces: the month title, then the two day
        // counts that the details screen labels as working and present days.
        assertEquals("January 2025 21 19", texts(january));

        // The item click starts the details screen; travelled picks up that intent and starts it.
        months.performItemClick(january, 0, 0);
        Activity details = travelled(AttendanceDetailsActivity.class, attendance);
        assertEquals("January 2025", text(details, R.id.month));
        assertEquals("Working Days : 21", text(details, R.id.working));
        assertEquals("Present Days : 19", text(details, R.id.present));
        // Each table row flattens to its serial number, date and status, so two absences give two
        // strings.
        assertEquals(Arrays.asList("1 09/01/2025 Absent", "2 23/01/2025 Absent"), rows(details, R.id.attendance));
        assertEquals(Arrays.asList("1 14/01/2025 Pongal"), rows(details, R.id.holidays));
    }

    @Test
    public void calendarListsMonthsAndOpensAMonthsHolidaysEventsAndExams() {
        signInAsStudent(0);
        CalanderActivity calendar = start(CalanderActivity.class, new Intent());
        GridView months = filled(calendar, R.id.calander);
        View january = cell(months, 0);
        assertEquals("January 2025", text(january, R.id.title));
        // The double spaces are part of the screen's own text and must match exactly.
        assertEquals("21 Working days  1 Holidays  1 Events  1 Exams", text(january, R.id.working));
        // The description groups meetings, then holidays, then exam schedules, each under its own
        // heading and separated by blank lines.
        assertEquals("-:MEETING SCHEDULES:-\n\n25/01/2025 PTM\n\n-:HOLIDAYS:-\n\n14/01/2025 Pongal\n"
                + "\n-:EXAM SCHEDULES:-\n\n20/01/2025 - 22/01/2025 Unit test 3\n", text(january, R.id.description));

        months.performItemClick(january, 0, 0);
        Activity details = travelled(CalenderDetailsActivity.class, calendar);
        assertEquals("January 2025 Working Days : 21 Present Days : 19",
                text(details, R.id.month) + " " + text(details, R.id.working) + " " + text(details, R.id.present));
        assertEquals(Arrays.asList("1 14/01/2025 Pongal"), rows(details, R.id.holidays));
        assertEquals(Arrays.asList("1 25/01/2025 Parents meet at 10"), rows(details, R.id.events));
        assertEquals(Arrays.asList("1 Unit test 3 20/01/2025 22/01/2025"), rows(details, R.id.exams));
    }

    @Test
    public void aMonthWithoutWorkingDaysShowsDashes() {
        signInAsStudent(0);
        AttendanceActivity attendance = start(AttendanceActivity.class, new Intent());
        // Index 1 is May, which has no working days, so both counts show "-" instead of numbers.
        assertEquals("May 2025 - -", texts(cell(filled(attendance, R.id.calander), 1)));

        CalanderActivity calendar = start(CalanderActivity.class, new Intent());
        GridView months = filled(calendar, R.id.calander);
        View may = cell(months, 1);
        // The calendar cell for the same month gives a sentence instead of counts.
        assertEquals("No Working days", text(may, R.id.working));
        months.performItemClick(may, 1, 0);
        Activity details = travelled(CalenderDetailsActivity.class, calendar);
        assertEquals("Working Days : - Present Days : -", text(details, R.id.working) + " " + text(details, R.id.present));
        assertEquals(Arrays.asList("1 01/05/2025 Summer break"), rows(details, R.id.holidays));
    }

    @Test
    public void diaryShowsTodayThenThePickedDateAndOpensItsPicture() {
        signInAsStudent(0);
        DiaryActivity diary = start(DiaryActivity.class, new Intent());
        TextView date = diary.findViewById(R.id.datePicker);
        GridView entries = diary.findViewById(R.id.diary);
        // The field starts at today's date, so the expected value is computed at run time in the
        // same dd/MM/yyyy pattern.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), date.getText().toString());
        // Advancing the main looper clock by 100 ms lets delayed posts run before polling for the
        // adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> entries.getAdapter() != null);
        // The adapter is set but empty, so today's date has no diary entries in the test data.
        assertEquals(0, entries.getAdapter().getCount());

        // pick takes months from 1, so 2 becomes month index 1 in the picker and the field reads
        // 03/02/2025.
        pick(diary, date, 2025, 2, 3);
        assertEquals("03/02/2025", date.getText().toString());
        date.performClick(); // the field's picker ends at today
        assertTrue(((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMaxDate() <= System.currentTimeMillis());
        ShadowDialog.getLatestDialog().dismiss();
        // Changing the date starts a new request, so the test waits for the reply before reading
        // cells.
        waitFor(() -> entries.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("Maths Table of 7", "Personal Note I Bring a ruler"),
                Arrays.asList(texts(cell(entries, 0)), texts(cell(entries, 1))));
        String picture = Constants.SERVER + "/images/board-0302.png";
        View image = cell(entries, 2);
        // The third entry is a picture, and its image view is visible.
        assertEquals(View.VISIBLE, image.findViewById(R.id.img).getVisibility());
        assertEquals(3, entries.getAdapter().getCount());

        entries.performItemClick(cell(entries, 0), 0, 0);
        // A text entry opens nothing when tapped, while the picture entry below opens a
        // WebViewActivity loading the picture URL.
        assertNull(shadowOf(diary).getNextStartedActivity());
        entries.performItemClick(image, 2, 0);
        WebViewActivity web = startNext(WebViewActivity.class, diary);
        assertEquals(picture, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        pick(diary, date, 2025, 2, 4);
        // Checking both the count and the first text guards against reading the previous date's
        // adapter before the new reply arrives.
        waitFor(() -> entries.getAdapter().getCount() == 1 && texts(cell(entries, 0)).startsWith("EVS"));
        assertEquals("EVS : Homework Draw a leaf", texts(cell(entries, 0)));

        Adapter shown = entries.getAdapter();
        diary.findViewById(R.id.refresh).performClick();
        // The refreshed data is the same, so the new adapter is detected by identity rather than
        // by content.
        waitFor(() -> entries.getAdapter() != shown);
        assertEquals("EVS : Homework Draw a leaf", texts(cell(entries, 0)));
    }

    // ---- helpers ----

    /** Taps the date field and sets the date in the picker it opens (month from 1). */
    private static void pick(Activity activity, TextView field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are 0-based, so month - 1 converts the 1-based argument.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper runs the work the OK button posted, such as updating the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the started intent through a parcel, as the system does, and starts its screen. */
    static <T extends Activity> T travelled(Class<T> type, Activity from) {
        // Waits for the next started activity and fails if it is not the expected screen.
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        // Writing and re-reading the intent rebuilds its extras the way a real start does, so an
        // extra that cannot be parceled fails here.
        next.writeToParcel(parcel, 0);
        // The read must start at position 0, after the write has moved the position to the end.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The parcel goes back to the pool once the copy exists.
        parcel.recycle();
        return Robolectric.buildActivity(type, copy).setup().get();
    }

    static GridView filled(Activity activity, int id) {
        GridView grid = activity.findViewById(id);
        // The wait needs both a set adapter and at least one item; waitFor fails after 15 seconds
        // otherwise.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return grid;
    }

    /** The visible texts under a view, joined by spaces. */
    static String texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return String.join(" ", out);
    }

    private static void collect(View view, List<String> out) {
        // Any view that is not VISIBLE is skipped along with all its children, so hidden fields
        // never enter the joined text.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons are TextViews too, so their labels are collected; a TextView's own children are
        // not searched.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static List<String> rows(Activity activity, int tableId) {
        return rows((ViewGroup) activity.findViewById(tableId));
    }

    static List<String> rows(ViewGroup table) {
        List<String> out = new ArrayList<>();
        // Each child of the table is one row; an empty table gives an empty list.
        for (int i = 0; i < table.getChildCount(); i++) out.add(texts(table.getChildAt(i)));
        return out;
    }
}
