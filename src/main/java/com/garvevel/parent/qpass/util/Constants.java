package com.garvevel.parent.qpass.util;

public class Constants {
    /**
     * The backend's address: the server stand-in on this machine unless the setting qpass.server names another.
     */
    public static final String SERVER = System.getProperty("qpass.server", "http://localhost:8089");
    public static final String BASE_URL = SERVER + "/qpass";
    public static final String FILES_URL = SERVER + "/files";
    /**
     * The student's storage bucket and the stored path are appended to this.
     */
    public static final String FILE_STORAGE_URL = SERVER + "/storage/";

    /**
     * The table created by DataBaseRef.
     */
    public static final String NETWORK_CACHE = "NETWORK_CACHE";

    public static final int MAX_UPLOAD_SIZE = 10 * 1024 * 1024;
    public static final String CLOUD_FOLDER_ATTACHMENTS = "attachments";

    public static final String MEETING_TYPE__ZOOM = "ZOOM";
    public static final String MEETING_TYPE__ZOOM_INTEGRATED = "ZOOM_INTEGRATED";

    public static final String PAYMENT_GATEWAY_INSTAMOJO = "INSTAMOJO";
    public static final String PAYMENT_GATEWAY_PAYU = "PAYU";

    /**
     * Keys of Timetable.schedules: "" is the schedule shared by all days, then Monday to Saturday.
     */
    public static final String[] DAYS = {"", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};

    /**
     * Keys of each day's schedule, in the order the rows are shown.
     */
    public static final String[] PERIODS = {"1", "2", "3", "4", "5", "6", "7", "8"};
}
