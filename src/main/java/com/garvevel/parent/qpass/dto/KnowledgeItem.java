/*
 * Describes one shared learning item, such as an attachment, a video or an online meeting. Its
 * methods sort an item by the suffix of attachmentUrl, ignoring case, or by whether the video and
 * meeting fields are set. getIconUrl uses those checks to choose a default icon when none is
 * given.
 */
package com.garvevel.parent.qpass.dto;

import android.text.TextUtils;

import com.garvevel.parent.qpass.util.StringUtil;

import java.io.Serializable;

public class KnowledgeItem implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The four icon fields are static and not final, so assigning one changes the default for
     * every item.
     */
    public static String imageIcon = "https://assets.example/icons/attachment.png";
    public static String videoIcon = "https://assets.example/icons/attachment.png";
    public static String pdfIcon = "https://assets.example/icons/attachment.png";
    public static String fileIcon = "https://assets.example/icons/attachment.png";
    public String itemType;
    public String title;
    public String description;
    public String attachmentUrl;
    public String fileName;
    public String incharge;
    public String updatedDate;
    public String subject;
    public String videoUrl;
    public String iconUrl;
    public String id;
    public String qPassId;

    public String embaded;
    public String meetingUrl;
    public String meetingType;
    public String meetingNo = "";
    public String vanityId = "";
    public String meetingPassword;
    public String name;
    public String token;
    public String instance;
    /**
     * The constructor creates this, so a new item has a ZoomAccount object unless it is later
     * replaced.
     */
    public ZoomAccount zoomAccount;
    public String clss;
    public boolean downloadable = false;
    /**
     * Starts false; TodaySchedulesAdapter shows its live panel only when this is true and itemType
     * is LIVE.
     */
    public boolean isNow = false;
    public String sid;
    public String entityId;
    public KnowledgeItem() {
        zoomAccount = new ZoomAccount();
    }

    /**
     * An explicit iconUrl always wins; a fallback is picked only when iconUrl is empty and
     * attachmentUrl is not null. Order: image, then video, then pdf, else the file icon. Example:
     * iconUrl empty, attachmentUrl "notes.Pdf", videoUrl empty gives pdfIcon. A null attachmentUrl
     * returns iconUrl as it is, which may be null or empty.
     */
    public String getIconUrl() {
        if (TextUtils.isEmpty(iconUrl) && attachmentUrl != null) {
            if (isImage()) {
                return imageIcon;
            } else if (isVideo()) {
                return videoIcon;
            } else if (attachmentUrl.toUpperCase().endsWith(".PDF")) {
                return pdfIcon;
            }
            return fileIcon;
        } else {
            return iconUrl;
        }
    }
    /**
     * Counts as a meeting of this kind when either meetingNo or vanityId is not empty; both start
     * as empty strings.
     */
    public boolean isZoom(){
        return !StringUtil.isEmpty(meetingNo) || !StringUtil.isEmpty(vanityId);
    }
    public boolean isVideo() {
        return !StringUtil.isEmpty(videoUrl);
    }

    /**
     * The suffix test upper-cases the url first, so "a.jpeg" and "A.PNG" both match, while "a.gif"
     * does not.
     */
    public boolean isImage() {
        return !TextUtils.isEmpty(attachmentUrl) && (attachmentUrl.toUpperCase().endsWith(".JPG") ||
                attachmentUrl.toUpperCase().endsWith(".JPEG") || attachmentUrl.toUpperCase().endsWith(".PNG"));
    }

    public boolean isPdf() {
        return !TextUtils.isEmpty(attachmentUrl) && attachmentUrl.toUpperCase().endsWith(".PDF");
    }

    public boolean isImageOrPdf() {
        return isImage() || isPdf();
    }

    /**
     * Wider than isZoom: a meetingUrl on its own also makes this true.
     */
    public boolean isMeeting() {
        return !StringUtil.isEmpty(meetingUrl) || !StringUtil.isEmpty(meetingNo) || !StringUtil.isEmpty(vanityId);
    }


}
