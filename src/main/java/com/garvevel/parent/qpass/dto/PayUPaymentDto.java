package com.garvevel.parent.qpass.dto;

import java.util.List;

/**
 * Reply of a payment request (gateway, link or PayUmoney parameters) and of the transaction
 * list. transactions has no default and can be null.
 */
public class PayUPaymentDto {
    public String amount;
    public String gateway;
    public String paymentLink;
    public String paymentScreeText;
    public boolean startPayment;
    public String hash;
    public String txnId;
    public String phone;
    public String productName;
    public String firstName;
    public String email;
    public String sUrl;
    public String fUrl;
    public String udf1;
    public String udf2;
    public String udf3;
    public String udf4;
    public String udf5;
    public String udf6;
    public String udf7;
    public String udf8;
    public String udf9;
    public String udf10;
    public boolean testMode;
    public String key;
    public String merchantId;
    public List<PaymentTransaction> transactions;
}
