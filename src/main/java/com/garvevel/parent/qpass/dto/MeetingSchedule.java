/*
 * Serializable record of one meeting: its date, title and description, all as text.
 */
package com.garvevel.parent.qpass.dto;

import java.io.Serializable;

public class MeetingSchedule implements Serializable {
    private static final long serialVersionUID = 1L;
    public String date;
    public String title;
    public String discription;
}
