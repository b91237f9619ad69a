/*
 * Records one fee payment with its bill number, type, amount, comments and receipt text.
 */
package com.garvevel.parent.qpass.dto;

import java.io.Serializable;

public class FeePayment implements Serializable{

    public String date;
    public String billNo;
    public String feeType;
    public String amount;
    public String comments;
    public String receiptText;
    /**
     * Only date has a getter and setter; every field, date included, is also public, so both ways
     * of reaching it work.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
