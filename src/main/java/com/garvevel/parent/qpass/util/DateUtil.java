package com.garvevel.parent.qpass.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates travel as dd/MM/yyyy text, both from the clock and from the date picker.
 */
public class DateUtil {
    private static final String DATE_FORMAT = "dd/MM/yyyy";
    private static final String TIME_FORMAT = "HH:mm:ss";

    public static String todayDate() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    public static String timeNow() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
    }

    /**
     * month is 1-based: (2024, 3, 5) gives "05/03/2024".
     */
    public static String getDateString(int year, int month, int day) {
        return String.format(Locale.US, "%02d/%02d/%04d", day, month, year);
    }
}
