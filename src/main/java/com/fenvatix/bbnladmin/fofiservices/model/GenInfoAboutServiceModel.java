package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

/**
 * General information about a service: a status and a list of text lines.
 */
public class GenInfoAboutServiceModel {
    private genStatusModel status;
    private ArrayList<String> body;

    public genStatusModel getStatus() {
        return status;
    }

    /**
     * Null when the response has no body. Each entry is one line of text.
     */
    public ArrayList<String> getBody() {
        return body;
    }
}
