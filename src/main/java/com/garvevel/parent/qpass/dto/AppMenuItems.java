/*
 * Sets, for each app feature, whether it is shown, its label, a short description and an icon id.
 * Every feature group follows the same four-field pattern, and all shown flags start at true
 * except the two external app slots. Labels and descriptions come with ready English defaults, so
 * an instance that nobody fills in still has text to show. Icon ints start at 0 until something
 * assigns a resource id.
 */
package com.garvevel.parent.qpass.dto;

public class AppMenuItems {
    /**
     * Theme name, starting as "REELS", the same default that AppMenu uses.
     */
    public String theme = "REELS";

    /**
     * The flags are boxed Boolean values, so they can also be null; code that unboxes them must
     * allow for that.
     */
    public Boolean remarks = true;
    public String remarksLabel = "Remarks";
    public String remarksDescription = "Feedback, Suggestion";
    public int remarksIcon;

    public Boolean calendar = true;
    public String calendarLabel = "Calendar";
    public String calendarDescription = "Events Meetings Schedule";
    public int calendarIcon;

    public Boolean diary = true;
    public String diaryLabel = "Diary";
    public String diaryDescription = "Home work Assignments";
    public int diaryIcon;

    public Boolean reports = true;
    public String reportsLabel = "Reports";
    public String reportsDescription = "Exam reports";
    public int reportsIcon;

    /**
     * The assessments group starts with the same description text as the reports group, "Exam
     * reports".
     */
    public Boolean assessments = true;
    public String assessmentsLabel = "Assessments";
    public String assessmentsDescription = "Exam reports";
    public int assessmentsIcon;

    /**
     * The label text keeps the "openQUIZE" spelling and case as it stands, because it may be shown
     * as is.
     */
    public Boolean openQuize = true;
    public String openQuizeLabel = "openQUIZE";
    public String openQuizeDescription = "openQUIZE reports";
    public int openQuizeIcon;

    public Boolean notifications = true;
    public String notificationsLabel = "Notifications";
    public String notificationsDescription = "Notifications And SMS";
    public int notificationsIcon;

    public Boolean exam = true;
    public String examLabel = "Exam";
    public String examDescription = "Exam schedules";
    public int examIcon;

    public Boolean finance = true;
    public String financeLabel = "Fees Details";
    public String financeDescription = "Fees payments";
    public int financeIcon;

    public Boolean timetable = true;
    public String timetableLabel = "Timetable";
    public String timetableDescription = "Daily Timetable";
    public int timetableIcon;

    public Boolean transport = true;
    public String transportLabel = "Transport";
    public String transportDescription = "Bus Schedule";
    public int transportIcon;

    public Boolean hostel = true;
    public String hostelLabel = "Hostel";
    public String hostelDescription = "Facilities";
    public int hostelIcon;

    public Boolean attendance = true;
    public String attendanceLabel = "Attendance";
    public String attendanceDescription = "Attendance report";
    public int attendanceIcon;

    public Boolean dailyWork = true;
    public String dailyWorkLabel = "Daily work";
    public String dailyWorkDescription = "Daily work status";
    public int dailyWorkIcon;

    public Boolean knowledgeBase = true;
    public String knowledgeBaseLabel = "Knowledge Base";
    public String knowledgeBaseDescription = "Digital content shared";
    public int knowledgeBaseIcon;

    public Boolean feedback = true;
    public String feedbackLabel = "Feedback";
    public String feedbackDescription = "Feedback and suggestions";
    public int feedbackIcon;

    public Boolean assignments = true;
    public String assignmentsLabel = "Assignments";
    public String assignmentsDescription = "Home work Assignments";
    public int assignmentsIcon;

    public Boolean classRoom = true;
    public String classRoomLabel = "Class Room";
    public String classRoomDescription = "Virtual Class Room";
    public int classRoomIcon;

    public Boolean onlineExams = true;
    public String onlineExamsLabel = "Online Exams";
    public String onlineExamsDescription = "Online Exams and results";
    public int onlineExamsIcon;

    public Boolean health = true;
    public String healthLabel = "Health info";
    public String healthDescription = "Health information";
    public int healthIcon;

    /**
     * Last of the built-in features that start enabled; the external slots below start switched
     * off.
     */
    public Boolean today = true;
    public String todayLabel = "Today";
    public String todayDescription = "Today Schedules";
    public int todayIcon;

    /**
     * The external app slot starts off, with an empty label, description and id, so it stays
     * hidden until all of those are set.
     */
    public Boolean externalApp1 = false;
    public String externalApp1Label = "";
    public String externalApp1Description = "";
    /**
     * The id is a String, unlike the int icon fields, and holds whatever identifies the external
     * app for this slot.
     */
    public String externalApp1Id = "";
    public int externalApp1Icon;

    /**
     * A second external slot with the same defaults and layout as the first.
     */
    public Boolean externalApp2 = false;
    public String externalApp2Label = "";
    public String externalApp2Description = "";
    public String externalApp2Id = "";
    public int externalApp2Icon;


}
