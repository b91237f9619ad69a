package com.garvevel.parent.qpass.dto;

/**
 * attachmentUrl is null when the message has no attachment.
 */
public class Notification {
    public String dateTime;
    public String message;
    public String attachmentUrl;
}
