/*
 * Describes one fee line; amounts and dates are strings and are not parsed here.
 */
package com.garvevel.parent.qpass.dto;

import java.io.Serializable;

public class Fee implements Serializable {
    public String startDate;
    public String feeType;
    public String amount;
    public String lastDate;
    public String comments;
}
