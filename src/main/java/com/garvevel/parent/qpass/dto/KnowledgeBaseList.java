/*
 * Holds knowledge items, subject entries, lesson topics and subject names, together with a message
 * and an update stamp.
 */
package com.garvevel.parent.qpass.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KnowledgeBaseList implements Serializable {
    private static final long serialVersionUID = 1L;
    public String lastUpdated = "";
    public String message;
    public String entityId;
    /**
     * The lists start empty rather than null, so TodaySchedulesAdapter can call size on
     * knowledgeItems for a list with no items.
     */
    public List<KnowledgeItem> knowledgeItems = new ArrayList<KnowledgeItem>();
    public List<KnowledgeItem> subjectsList = new ArrayList<KnowledgeItem>();
    /**
     * TopicAdapter takes a Topics list of this kind, one group per topic.
     */
    public List<Topics> lessonsTopics = new ArrayList<Topics>();

    public List<String> subjects = new ArrayList<String>();
    public String title;
    public String subject;
}
