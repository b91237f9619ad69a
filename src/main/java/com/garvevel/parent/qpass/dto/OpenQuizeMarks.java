/*
 * Holds one test result as text: its type, title, date, total, maximum and rank, marks for fixed
 * subjects, and four optional extra subjects.
 */
package com.garvevel.parent.qpass.dto;

/**
 * Marks stay text and null when a subject was not part of the test.
 */
public class OpenQuizeMarks {
    public String type;
    public String title;
    public String date;
    public String total;
    public String maxMarks;
    public String rank;
    public String mathsMarks;
    public String phyMarks;
    public String chemMarks;
    public String bioMarks;
    /**
     * Of the fixed subjects, only biology and social carry their own maximum here.
     */
    public String bioMaxMarks;
    public String socialMarks;
    public String socialMaxMarks;
    /**
     * Each extra slot pairs a label with its marks and its maximum, and there are four such slots.
     */
    public String extra1Label;
    public String extra1Marks;
    public String extra1MaxMarks;
    public String extra2Label;
    public String extra2Marks;
    public String extra2MaxMarks;
    public String extra3Label;
    public String extra3Marks;
    public String extra3MaxMarks;
    public String extra4Label;
    public String extra4Marks;
    public String extra4MaxMarks;
}
