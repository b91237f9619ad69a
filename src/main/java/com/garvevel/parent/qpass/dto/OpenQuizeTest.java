/*
 * Describes one quiz with its instructions, pdf links, counts, time and marks, its questions and
 * an end date.
 */
package com.garvevel.parent.qpass.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OpenQuizeTest implements Serializable {
    public String sid;
    public String subcriberId;
    public String subject;
    public String title;
    public String warning;
    public String instructionsPage;
    public String instructions;
    public String pdfUrl;
    public String pdfUrlRaw;
    public int noOfQuestion;
    public String quizeId;
    public String oqId;
    public int duration;
    public int marks;
    public Date endDate;
    /**
     * Questions start as an empty list; noOfQuestion is a separate count that this class does not
     * tie to the list size.
     */
    public List<OqQuestion> questions = new ArrayList<OqQuestion>();
    /**
     * Boxed Boolean with no default, so it is null until set; omrMode below starts as false.
     */
    public Boolean active;
    public boolean omrMode = false;
}
