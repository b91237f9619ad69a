package com.garvevel.parent.qpass.dto;

/**
 * Easebuzz payment parameters from the server, passed unchanged to the payment kit. The kit
 * takes amount as a number; error_msg is set when the request was refused.
 */
public class EbzPaymentRequest {
    public String txnid;
    public double amount;
    public String productinfo;
    public String firstname;
    public String email;
    public String phone;
    public String key;
    public String udf1;
    public String udf2;
    public String udf3;
    public String udf4;
    public String udf5;
    public String surl;
    public String furl;
    public String hash;
    public String mode;
    public String error_msg;
}
