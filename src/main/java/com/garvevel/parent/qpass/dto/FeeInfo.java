/*
 * Sums up a student's fees with totals, dues, the fee lines and the payments made, and can be
 * written with Java serialization.
 */
package com.garvevel.parent.qpass.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The amount and date summaries start as empty strings, so they are not null even when unset,
     * unlike description and gateway.
     */
    public String lastUpdated = "";
    public String due = "";
    public String totalFee = "";
    public String totalPayment = "";
    public String description;
    public String nextDue = "";
    public String minDue = "";
    public String gateway;
    public List<FeePayment> payments = new ArrayList<FeePayment>();
    public List<Fee> fees = new ArrayList<Fee>();
    public String feeDetails;
    public String feeDetailsMore;
    /**
     * Online payments start switched off, as a boxed Boolean that can also be null.
     */
    public Boolean onlinePayments = false;
    /**
     * Starts as a fixed page address for the terms text, which stays in place until something
     * replaces it.
     */
    public String termsAndConditions = "http://www.school-portal.example/App_TermsAndConditions.html";

}
