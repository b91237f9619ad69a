/*
 * Describes one menu entry with a name, title, description, numeric id and image resource id.
 */
package com.garvevel.parent.qpass.dto;

public class AppMenuItem {
    public String name;
    public String title;
    public String description;
    public int id;
    public int imageId;
}
