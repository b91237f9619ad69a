/*
 * Sums up one month with working and present day counts, a comment, per-day flags, and lists of
 * holidays, attendance, meetings and exams.
 */
package com.garvevel.parent.qpass.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MonthSummary implements Serializable {
    public String month;
    public int workingDays;
    public int presentDats;
    public String comment;
    /**
     * Unlike the lists below, the day map has no initial value and stays null unless it is set.
     */
    public Map<Integer, CalendarDay> days;
    public List<Holiday> holidays = new ArrayList<Holiday>();
    public List<String> attendance  = new ArrayList<String>();
    public List<MeetingSchedule> meetingSchedules = new ArrayList<MeetingSchedule>();
    public List<Exam> examSchedules = new ArrayList<Exam>();
}
