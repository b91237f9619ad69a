/*
 * Wraps a list of Notification messages; the list starts empty, not null.
 */
package com.garvevel.parent.qpass.dto;

import java.util.ArrayList;
import java.util.List;

public class NotificationList {
    public List<Notification> notifications = new ArrayList<Notification>();
}
