/*
 * Text fields of one payment: status, amount, date, transaction id, receipt number and notes.
 */
package com.garvevel.parent.qpass.dto;

public class PaymentTransaction {
    public String status;
    public String amount;
    public String date;
    public String transactionId;
    public String receiptNo;
    public String notes;
}
