package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

/**
 * Ads response: a status and a list of image paths relative to the server.
 */
public class AdsModel {
    private genStatusModel status;
    private ArrayList<String> body;

    public genStatusModel getStatus() {
        return status;
    }

    /**
     * Stays null when the JSON has no body. Entries are server-relative paths, not full URLs.
     */
    public ArrayList<String> getBody() {
        return body;
    }
}
