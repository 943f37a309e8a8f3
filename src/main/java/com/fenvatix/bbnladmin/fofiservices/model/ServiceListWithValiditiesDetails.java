/*
 * Read-only response holder: no field has a setter, so values are filled reflectively, and each
 * getter returns the stored value, or null for anything the response left out.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

/**
 * A scanned customer's details with the validity of each service, the services the app may renew
 * (with their action) and the renewal services.
 */
public class ServiceListWithValiditiesDetails {
    private String mobileno;
    private String email;
    private String username;
    private String client_id;
    private String fofi_box_id;
    private String voipno;
    /**
     * validities and servapp_renewals share the element type ServiceValidityDetails, so one row
     * type can show either; the getters hand out the lists themselves, so a caller that changes a
     * list changes this object.
     */
    private ArrayList<ServiceValidityDetails> validities;
    private ArrayList<ServiceValidityDetails> servapp_renewals;
    /**
     * renewal_services has its own element type and stays null unless filled, so check for null
     * before looping over it.
     */
    private ArrayList<RenewalServiceDetails> renewal_services;

    public String getMobileno() {
        return mobileno;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getFofi_box_id() {
        return fofi_box_id;
    }

    public String getVoipno() {
        return voipno;
    }

    public ArrayList<ServiceValidityDetails> getValidities() {
        return validities;
    }

    public ArrayList<ServiceValidityDetails> getServapp_renewals() {
        return servapp_renewals;
    }

    public ArrayList<RenewalServiceDetails> getRenewal_services() {
        return renewal_services;
    }
}
