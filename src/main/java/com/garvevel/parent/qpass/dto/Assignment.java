/*
 * Holds one assignment record with its dates, subject, teacher in charge, status, type, class and
 * attachments, all kept as strings.
 */
package com.garvevel.parent.qpass.dto;

import java.io.Serializable;
import java.util.List;

public class Assignment implements Serializable {
    public String adate;
    public String title;
    public String subject;
    public String description;
    public String incharge;
    public String status;
    public String cdate;
    public String type;
    public String id;
    public String clss;
    /**
     * Attachments reuse KnowledgeItem, so its checks for image, pdf and video apply to them; the
     * list is null unless it is set.
     */
    public List<KnowledgeItem> attachments;
}
