package com.garvevel.parent.qpass.dto;

import java.util.Map;

/**
 * schedules maps a day (one of Constants.DAYS, "" for every day) to its periods, keyed by
 * Constants.PERIODS.
 */
public class Timetable {
    public Map<String, Map<String, TimetableSchedule>> schedules;
}
