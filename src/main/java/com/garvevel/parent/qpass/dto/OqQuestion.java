/*
 * Holds one quiz question with its text and image, up to five answer choices as text and image
 * pairs, its marks, and the choices the student picked.
 */
package com.garvevel.parent.qpass.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OqQuestion implements Serializable {
    public int qNo;
    public String qText;
    public String qImg;

    /**
     * The answer and chosen answer are all kept as strings.
     */
    public String ansText;
    public String ansTextSelected;
    public String ansSelect;

    public String ans;
    public String ans1text;
    public String ans2text;
    public String ans3text;
    public String ans4text;
    public String ans5text;
    public String ans1Img;
    public String ans2Img;
    public String ans3Img;
    public String ans4Img;
    public String ans5Img;
    public String subject;
    public int marks = 0;
    /**
     * Negative marks are a boxed Float starting at 0.0, so a question with no setting takes
     * nothing off.
     */
    public Float negativeMarks = 0.0f;
    public String questionPage;
    /**
     * Four boolean choice flags, A to D, all starting false.
     */
    public boolean ansSelectA = false;
    public boolean ansSelectB = false;
    public boolean ansSelectC = false;
    public boolean ansSelectD = false;
    /**
     * Both answer lists start empty rather than null.
     */
    public List<String> ansList = new ArrayList<String>();
    public List<String> ansSelectList = new ArrayList<String>();
}
