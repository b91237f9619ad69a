/*
 * One daily work entry: its type, date and remarks, all kept as text.
 */
package com.garvevel.parent.qpass.dto;

public class DailyWork {
    public String type;
    public String date;
    public String remarks;
}
