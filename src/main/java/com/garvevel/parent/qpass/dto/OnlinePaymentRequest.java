/*
 * Holds the student ids, name, fee type, amount and payment mode of an online fee payment, all as
 * strings.
 */
package com.garvevel.parent.qpass.dto;

public class OnlinePaymentRequest {
    public String qpassId;
    public String sid;
    public String name;
    public String feeType;
    public String amount;
    public String paymentMode;
}
