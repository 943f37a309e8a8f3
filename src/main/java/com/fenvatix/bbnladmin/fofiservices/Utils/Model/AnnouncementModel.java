package com.fenvatix.bbnladmin.fofiservices.Utils.Model;

/**
 * One announcement: title, description and start date, all text.
 */
public class AnnouncementModel {
    /**
     * All three values are kept as the text received; nothing here parses or checks the start
     * date.
     */
    private String title;
    private String description;
    private String startdate;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStartdate() {
        return startdate;
    }
}
