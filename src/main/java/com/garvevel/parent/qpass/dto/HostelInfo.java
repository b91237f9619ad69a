package com.garvevel.parent.qpass.dto;

/**
 * fecilities (spelled as the server sends it) holds up to ten titled facility descriptions; an
 * unused slot has a null title.
 */
public class HostelInfo {
    public boolean enrolled;
    public String roomTypeAndNo;
    public Facilities fecilities;

    public static class Facilities {
        public String title1;
        public String description1;
        public String title2;
        public String description2;
        public String title3;
        public String description3;
        public String title4;
        public String description4;
        public String title5;
        public String description5;
        public String title6;
        public String description6;
        public String title7;
        public String description7;
        public String title8;
        public String description8;
        public String title9;
        public String description9;
        public String title10;
        public String description10;
    }
}
