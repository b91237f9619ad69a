/*
 * Wraps a list of Assessment entries; the list starts empty, not null.
 */
package com.garvevel.parent.qpass.dto;

import java.util.ArrayList;
import java.util.List;

public class AssessmentList {
    public List<Assessment> assessments = new ArrayList<Assessment>();
}
