/*
 * Serializable holder for one exam: its title, start and end dates as text, and a list of
 * ExamSchedule rows that starts empty.
 */
package com.garvevel.parent.qpass.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * knowledgeItem is null for exams without study material.
 */
public class Exam implements Serializable {
    private static final long serialVersionUID = 1L;
    public String title;
    public String startDate;
    public String endDate;
    public List<ExamSchedule> schedules = new ArrayList<ExamSchedule>();
    public KnowledgeItem knowledgeItem;
}
