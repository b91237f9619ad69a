/*
 * Holds flags for one calendar day; MonthSummary keeps these in a map keyed by Integer.
 */
package com.garvevel.parent.qpass.dto;

import java.io.Serializable;

@SuppressWarnings("unused")
public class CalendarDay implements Serializable {
    /**
     * Plain int; this class does not check its range.
     */
    public int date;
    public boolean weekend;
    public boolean exam;
    public boolean otherExam;
    public boolean iitExam;
    public boolean holiday;
    public boolean absent;
}
