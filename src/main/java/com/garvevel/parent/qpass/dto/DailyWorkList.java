/*
 * Wraps the list of DailyWork entries; the list starts empty, not null.
 */
package com.garvevel.parent.qpass.dto;

import java.util.ArrayList;
import java.util.List;

public class DailyWorkList {
    public List<DailyWork> workList = new ArrayList<DailyWork>();
}
