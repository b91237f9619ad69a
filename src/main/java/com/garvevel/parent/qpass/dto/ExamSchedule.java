package com.garvevel.parent.qpass.dto;

import java.io.Serializable;

/**
 * Marks are text, shown as the server sends them.
 */
public class ExamSchedule implements Serializable {
    private static final long serialVersionUID = 1L;
    public String date;
    public String time;
    public String subject;
    public String maxMarks;
    public String passMarks;
    public String marksObtained;
}
