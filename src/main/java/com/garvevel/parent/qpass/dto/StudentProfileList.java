/*
 * Carries the login reply: students, token, messages, school branding, app version, page URLs,
 * sharing text, fee types, meeting apps, menu flags and news.
 */
package com.garvevel.parent.qpass.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reply of a login: the students of one qPass id plus school-wide settings.
 */
public class StudentProfileList {
    public List<StudentProfile> students = new ArrayList<StudentProfile>();
    public String token;
    public String msg;
    public String instantMessage;
    public String qPassId;
    public String parentAppDeviceId;
    public String schoolName;
    public String schoolLogo;
    public String clssLabel;
    public String appId;
    public int appVersion;
    public String galleryUrl;
    public String reportsUrl;
    public String profileUrl;
    public String shareHeader;
    public String shareSignature;
    /**
     * feeTypes, meetingApps and menuItems have no default and can be null.
     */
    public List<String> feeTypes;
    public Map<String, String> meetingApps;
    /**
     * AppMenuHelper.getMenu reads these flags to decide which home screens are listed.
     */
    public AppMenuItems menuItems;
    public List<NewsItem> news = new ArrayList<NewsItem>();
}
