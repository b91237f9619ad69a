/*
 * Holds one diary entry with a title and description, plus an optional type and url.
 */
package com.garvevel.parent.qpass.dto;

public class DiaryItem {
    public DiaryItem(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public DiaryItem() {
    }

    /**
     * Type starts as an empty string rather than null; url has no default.
     */
    public String type = "";
    public String title;
    public String description;
    public String url;
}
