package com.garvevel.parent.qpass.dto;

/**
 * Amounts and dates are kept as strings, so nothing is parsed or checked here.
 */
public class Fee {
    public String startDate;
    public String feeType;
    public String amount;
    public String lastDate;
    public String comments;
}
