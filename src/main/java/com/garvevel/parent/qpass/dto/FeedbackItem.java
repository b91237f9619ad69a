/*
 * Holds one feedback message with its sender ids, name, time and an ordering number.
 */
package com.garvevel.parent.qpass.dto;

public class FeedbackItem {
    public String text;
    public String sid;
    public String entityId;
    /**
     * Starts as true for every new item unless it is set otherwise.
     */
    public boolean parent = true;
    public String name;
    public String dateTime;
    public long sequence;
}
