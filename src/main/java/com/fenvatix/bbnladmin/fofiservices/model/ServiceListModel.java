/*
 * Pairs a genStatusModel status with a body that is an ArrayList of ServiceListDetails; the list
 * reference is stored and returned as it is, and stays null until set.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

public class ServiceListModel {

    private genStatusModel status;
    private ArrayList<ServiceListDetails> body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public ArrayList<ServiceListDetails> getBody() {
        return body;
    }

    public void setBody(ArrayList<ServiceListDetails> body) {
        this.body = body;
    }
}
