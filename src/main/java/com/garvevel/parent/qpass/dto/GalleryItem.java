/*
 * One gallery entry with an id, description text and a URL.
 */
package com.garvevel.parent.qpass.dto;

public class GalleryItem {
    public String id;
    public String decription;
    public String url;
}
