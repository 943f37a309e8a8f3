/*
 * Holds a list_type string beside an ArrayList of AvailableServiceDetails; getList returns the
 * stored list itself, so changes a caller makes to it show up in this object.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

public class AvailableServicesResposeBody {
    private String list_type;
    private ArrayList<AvailableServiceDetails> list;

    public String getList_type() {
        return list_type;
    }

    public void setList_type(String list_type) {
        this.list_type = list_type;
    }

    public ArrayList<AvailableServiceDetails> getList() {
        return list;
    }

    public void setList(ArrayList<AvailableServiceDetails> list) {
        this.list = list;
    }
}
