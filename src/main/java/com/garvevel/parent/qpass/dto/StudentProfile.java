/*
 * Holds one student's details: identity, class, parents, contacts, addresses, session token,
 * storage bucket, active state with its reason, payment and social links, and a live
 * KnowledgeItem.
 */
package com.garvevel.parent.qpass.dto;

public class StudentProfile {
    public String sid;
    public String qpassId;
    public String name;
    public String clss;
    public String stdSeq;
    public String imageUrl;
    public String fName;
    public String mName;
    public String email;
    public String phone1;
    public String phone2;
    public String address1;
    public String address2;
    public String studentInfo;
    public String info;
    public String sessionToken;
    /**
     * Constants.FILE_STORAGE_URL has this bucket and a stored path appended to form a file
     * address.
     */
    public String fileStorageBucket;
    public String instance;
    public boolean active;
    public String inactiveReason;
    public String paymentUrl;
    public String facebook;
    public boolean onlinePayments;
    public KnowledgeItem live;
}
