/*
 * Serializable holder of one subtopic name, as listed under a Topics entry.
 */
package com.garvevel.parent.qpass.dto;

import java.io.Serializable;

public class Subtopics implements Serializable {
    private static final long serialVersionUID = 1L;
    public String topic;
}
