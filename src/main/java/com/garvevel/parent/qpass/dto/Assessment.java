/*
 * Holds one assessment's id, title and URL as public text fields.
 */
package com.garvevel.parent.qpass.dto;

public class Assessment {
    public String id;
    public String title;
    public String url;
}
