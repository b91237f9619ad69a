/*
 * Tracks one student's attempt at a quiz, with the answers given, the counts of attempted, correct
 * and wrong answers, and the score.
 */
package com.garvevel.parent.qpass.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The annotation stops the warning for a Serializable class that declares no serialVersionUID.
 */
@SuppressWarnings("serial")
public class OpenQuizeTestProfile implements Serializable {
    public String sid;
    public String subcriberId;
    public String clss;
    public String name;
    public String oqId;
    public String baseUrl;
    public String quizeId;
    public String answerSheet;
    public String testUrl;
    public String title;
    public String subject;
    public String examDate;
    public String dateAttempted;
    public int questions;
    public boolean complete = false;
    public int attempted = 0;
    /**
     * The score is kept as text, starting at "0", while marks and the counts are ints that start
     * at 0.
     */
    public String score = "0";
    public int marks = 0;
    public int correct = 0;
    public int wrong = 0;
    /**
     * Both answer maps are keyed by an Integer and start empty.
     */
    public Map<Integer, String> ansMap = new HashMap<Integer, String>();
    public Map<Integer, String> ansRefMap = new HashMap<Integer, String>();
}
