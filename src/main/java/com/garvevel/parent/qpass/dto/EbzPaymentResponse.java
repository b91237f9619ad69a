/*
 * Carries a status flag, a message and an EbzPaymentRequest as its data.
 */
package com.garvevel.parent.qpass.dto;

public class EbzPaymentResponse {
    public boolean status;
    public String message;
    public EbzPaymentRequest data;
}
