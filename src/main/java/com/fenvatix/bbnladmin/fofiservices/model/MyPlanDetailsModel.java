/*
 * Describes a plan: a plan id and a price id as Strings, three ButtonStatusDetails objects and a
 * list of SubscribedServicesDetails. The ButtonStatusDetails fields cover multi-service renewal,
 * channel and package selection, and other-service renewal. The class only stores these values and
 * decides nothing itself.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

public class MyPlanDetailsModel {
    private String planid;
    private String priceid;
    /**
     * Each of these three fields holds its own ButtonStatusDetails object. Any of them is null if
     * never set, so a caller reading one must allow for null.
     */
    private ButtonStatusDetails multi_service_renewal;
    private ButtonStatusDetails chnls_pkgs_selection;
    private ButtonStatusDetails other_service_renewal;
    /**
     * The getter returns the stored ArrayList itself, so adding or removing entries through it
     * changes this model's list.
     */
    private ArrayList<SubscribedServicesDetails> subscribed_services;

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public String getPriceid() {
        return priceid;
    }

    public void setPriceid(String priceid) {
        this.priceid = priceid;
    }

    public ArrayList<SubscribedServicesDetails> getSubscribed_services() {
        return subscribed_services;
    }

    public void setSubscribed_services(ArrayList<SubscribedServicesDetails> subscribed_services) {
        this.subscribed_services = subscribed_services;
    }

    public ButtonStatusDetails getChnls_pkgs_selection() {
        return chnls_pkgs_selection;
    }

    public void setChnls_pkgs_selection(ButtonStatusDetails chnls_pkgs_selection) {
        this.chnls_pkgs_selection = chnls_pkgs_selection;
    }

    public ButtonStatusDetails getMulti_service_renewal() {
        return multi_service_renewal;
    }

    public void setMulti_service_renewal(ButtonStatusDetails multi_service_renewal) {
        this.multi_service_renewal = multi_service_renewal;
    }

    public ButtonStatusDetails getOther_service_renewal() {
        return other_service_renewal;
    }

    public void setOther_service_renewal(ButtonStatusDetails other_service_renewal) {
        this.other_service_renewal = other_service_renewal;
    }
}
