/*
 * Wraps the attendance list of MonthSummary entries; the list starts as an empty list.
 */
package com.garvevel.parent.qpass.dto;

import java.util.ArrayList;
import java.util.List;

public class MonthSummaryList {
    public List<MonthSummary> attendance = new ArrayList<MonthSummary>();
}
