/*
 * One timetable cell: its period, time, subject and incharge, stored under Timetable.schedules.
 */
package com.garvevel.parent.qpass.dto;

public class TimetableSchedule {
    public String period;
    public String time;
    public String subject;
    public String incharge;
}
