/*
 * Holds the quiz profiles for a subscriber, plus one active profile and an update stamp.
 */
package com.garvevel.parent.qpass.dto;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class OpenQuizeTestProfilesList {
    private static final long serialVersionUID = 1L;

    public String lastUpdated;
    /**
     * activeProfile has no default and stays null until it is set; the profiles list starts empty.
     */
    public OpenQuizeTestProfile activeProfile;
    public List<OpenQuizeTestProfile> testProfiles = new ArrayList<OpenQuizeTestProfile>();
}
