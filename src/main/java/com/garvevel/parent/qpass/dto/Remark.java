/*
 * One remark entry: its date, who gave it and the remark text.
 */
package com.garvevel.parent.qpass.dto;

public class Remark {
    public String date;
    public String by;
    public String remarks;
}
