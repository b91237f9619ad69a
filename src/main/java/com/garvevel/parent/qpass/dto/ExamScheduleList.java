/*
 * Holds a list of Exam objects, each with its own schedule rows; the list starts empty.
 */
package com.garvevel.parent.qpass.dto;

import java.util.ArrayList;
import java.util.List;

public class ExamScheduleList {
    public List<Exam> schedules = new ArrayList<Exam>();
}
