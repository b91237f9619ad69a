/*
 * Holds a theme name, defaulting to "REELS", and a list of menu entries that starts empty.
 */
package com.garvevel.parent.qpass.dto;

import java.util.ArrayList;
import java.util.List;

public class AppMenu {
    public String theme = "REELS";
    public List<AppMenuItem> menuItems = new ArrayList<AppMenuItem>();
}
