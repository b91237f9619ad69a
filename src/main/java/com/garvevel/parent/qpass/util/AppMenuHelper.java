/*
 * Supplies the home screen layouts and a filtered list of menu entries through one lazily created
 * shared helper. getMenu reads the flags from AppController.profileList.menuItems, so the login
 * reply has to be stored before it is called. getMenu calls add once for each feature, passing a
 * fixed screen code. add skips disabled features and chooses each icon.
 */
package com.garvevel.parent.qpass.util;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.AppMenuItem;
import com.garvevel.parent.qpass.dto.AppMenuItems;
import com.garvevel.parent.qpass.view.AppController;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the student home menu from AppController.profileList.menuItems. Each item's id is the
 * screen code HomeActivity.openView switches on; an icon of 0 is replaced by the app's own
 * drawable for that feature.
 */
public class AppMenuHelper {
    private static AppMenuHelper instance;

    private AppMenuHelper() {
    }

    /**
     * The helper holds no state, so the instance a caller gets does not change any result.
     */
    public static AppMenuHelper getInstance() {
        if (instance == null) {
            instance = new AppMenuHelper();
        }
        return instance;
    }

    /**
     * "REELS", the default theme, is the only one the app knows, so every theme gets these
     * layouts.
     */
    public int getMenuLayout() {
        return R.layout.activity_home;
    }

    /**
     * Layout for each grid cell, the same for every theme.
     */
    public int getMenuItemLayout() {
        return R.layout.menu_grid_item;
    }

    /**
     * Only features whose flag is true are listed, in screen-code order.
     */
    public List<AppMenuItem> getMenu() {
        // The flags are read on every call, so a newer profile list shows on the next call; a null
        // profileList or menuItems throws NullPointerException here.
        AppMenuItems m = AppController.profileList.menuItems;
        // Items are appended in call order, so screen codes come out ascending. For example, with
        // only diary and exam enabled the list holds ids 2 and 4.
        List<AppMenuItem> menu = new ArrayList<AppMenuItem>();
        add(menu, m.calendar, 1, m.calendarLabel, m.calendarDescription, m.calendarIcon, R.drawable.menu_calendar);
        add(menu, m.diary, 2, m.diaryLabel, m.diaryDescription, m.diaryIcon, R.drawable.menu_diary);
        add(menu, m.remarks, 3, m.remarksLabel, m.remarksDescription, m.remarksIcon, R.drawable.menu_remarks);
        add(menu, m.exam, 4, m.examLabel, m.examDescription, m.examIcon, R.drawable.menu_exam);
        add(menu, m.reports, 5, m.reportsLabel, m.reportsDescription, m.reportsIcon, R.drawable.menu_reports);
        add(menu, m.assessments, 6, m.assessmentsLabel, m.assessmentsDescription, m.assessmentsIcon, R.drawable.menu_assessments);
        add(menu, m.attendance, 7, m.attendanceLabel, m.attendanceDescription, m.attendanceIcon, R.drawable.menu_attendance);
        add(menu, m.transport, 8, m.transportLabel, m.transportDescription, m.transportIcon, R.drawable.menu_transport);
        add(menu, m.finance, 9, m.financeLabel, m.financeDescription, m.financeIcon, R.drawable.menu_finance);
        add(menu, m.hostel, 10, m.hostelLabel, m.hostelDescription, m.hostelIcon, R.drawable.menu_hostel);
        add(menu, m.timetable, 11, m.timetableLabel, m.timetableDescription, m.timetableIcon, R.drawable.menu_timetable);
        add(menu, m.notifications, 12, m.notificationsLabel, m.notificationsDescription, m.notificationsIcon, R.drawable.menu_notifications);
        add(menu, m.openQuize, 13, m.openQuizeLabel, m.openQuizeDescription, m.openQuizeIcon, R.drawable.menu_open_quize);
        add(menu, m.dailyWork, 14, m.dailyWorkLabel, m.dailyWorkDescription, m.dailyWorkIcon, R.drawable.menu_daily_work);
        add(menu, m.knowledgeBase, 15, m.knowledgeBaseLabel, m.knowledgeBaseDescription, m.knowledgeBaseIcon, R.drawable.menu_knowledge_base);
        add(menu, m.feedback, 16, m.feedbackLabel, m.feedbackDescription, m.feedbackIcon, R.drawable.menu_feedback);
        add(menu, m.assignments, 17, m.assignmentsLabel, m.assignmentsDescription, m.assignmentsIcon, R.drawable.menu_assignments);
        add(menu, m.classRoom, 18, m.classRoomLabel, m.classRoomDescription, m.classRoomIcon, R.drawable.menu_class_room);
        add(menu, m.onlineExams, 19, m.onlineExamsLabel, m.onlineExamsDescription, m.onlineExamsIcon, R.drawable.menu_online_exams);
        add(menu, m.health, 20, m.healthLabel, m.healthDescription, m.healthIcon, R.drawable.menu_health);
        add(menu, m.externalApp1, 21, m.externalApp1Label, m.externalApp1Description, m.externalApp1Icon, R.drawable.menu_external_app1);
        add(menu, m.externalApp2, 22, m.externalApp2Label, m.externalApp2Description, m.externalApp2Icon, R.drawable.menu_external_app2);
        add(menu, m.today, 23, m.todayLabel, m.todayDescription, m.todayIcon, R.drawable.menu_today);
        return menu;
    }

    private void add(List<AppMenuItem> menu, Boolean enabled, int id, String label, String description,
                     int icon, int defaultIcon) {
        // enabled is a Boolean, so a null flag counts as disabled instead of throwing on unboxing.
        if (!Boolean.TRUE.equals(enabled)) {
            return;
        }
        AppMenuItem item = new AppMenuItem();
        item.id = id;
        item.title = label;
        item.description = description;
        // An icon of 0 picks the built-in drawable: calendarIcon 0 yields
        // R.drawable.menu_calendar, while any non-zero icon is used unchanged.
        item.imageId = icon != 0 ? icon : defaultIcon;
        menu.add(item);
    }
}
