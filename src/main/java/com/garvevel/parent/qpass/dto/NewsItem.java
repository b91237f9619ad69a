/*
 * Serializable news entry with an image URL, a short summary and its full content text.
 */
package com.garvevel.parent.qpass.dto;

import java.io.Serializable;

public class NewsItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String imageUrl;
    public String summary;
    public String content;
}
