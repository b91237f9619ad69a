package com.garvevel.parent.qpass.dto;

import java.io.Serializable;
import java.util.List;

/**
 * subTopics has no default and can be null.
 */
public class Topics implements Serializable {
    private static final long serialVersionUID = 1L;
    public String topic;
    public List<Subtopics> subTopics;
}
