/*
 * Carries the ids, tokens, app version, device id and passwords sent for a student login, a
 * password change or a sibling account.
 */
package com.garvevel.parent.qpass.dto;

public class StudentAuthRequest {
    public String qpassId;
    public String pnToken;
    public String authToken;
    public String parentAppVersion;
    public String parentAppDeviceId;
    public String password;
    /**
     * newPassword and the sibling fields are null unless the caller sets them, so one class serves
     * all three requests.
     */
    public String newPassword;
    public String siblingId;
    public String siblingPassword;
}
