package com.garvevel.parent.qpass.dto;

import java.io.Serializable;

/**
 * Held by every KnowledgeItem; no member is read by the app.
 */
public class ZoomAccount implements Serializable {
    private static final long serialVersionUID = 1L;
}
