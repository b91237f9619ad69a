/*
 * Wraps a list of OpenQuizeMarks results; the list starts empty.
 */
package com.garvevel.parent.qpass.dto;

import java.util.ArrayList;
import java.util.List;

public class QuizeMarksMarksList {
    public List<OpenQuizeMarks> marks = new ArrayList<OpenQuizeMarks>();
}
