/*
 * Groups assignments with their subjects, lesson plans and an update stamp, and can be written
 * with Java serialization.
 */
package com.garvevel.parent.qpass.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssignmentsList implements Serializable {
    private static final long serialVersionUID = 1L;

    public String lastUpdated;
    public List<Assignment> assignments = new ArrayList<Assignment>();
    public List<String> subjects = new ArrayList<String>();
    /**
     * Unlike the two lists above, lessonPlans has no initial list and stays null unless it is set.
     */
    public List<KnowledgeItem> lessonPlans;
}
