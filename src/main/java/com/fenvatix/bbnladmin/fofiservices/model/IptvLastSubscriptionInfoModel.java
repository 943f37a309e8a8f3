package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

/**
 * Last IPTV subscription of a user: a status and a body with the direct-pay flag ("true" allows a
 * renewal) and the channel and package ids of that subscription.
 */
public class IptvLastSubscriptionInfoModel {
    /**
     * Only getters exist, so status and body come only from the response and are never set in
     * code.
     */
    private genStatusModel status;
    private BodyBean body;

    public genStatusModel getStatus() {
        return status;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String directpay;
        /**
         * Channel and package ids arrive as text, not numbers.
         */
        private ArrayList<String> channelid;
        private ArrayList<String> packageid;

        public String getDirectpay() {
            return directpay;
        }

        public ArrayList<String> getChannelid() {
            return channelid;
        }

        public ArrayList<String> getPackageid() {
            return packageid;
        }
    }
}
