/*
 * Holds a channel total as text beside an ArrayList of ChannelDetails; nothing keeps totchannels
 * equal to the list's size, and getResult returns the stored list without copying.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

public class ChannelsResponseBody {

    private String totchannels;

    private ArrayList<ChannelDetails> result;

    public ArrayList<ChannelDetails> getResult() {
        return result;
    }

    public void setResult(ArrayList<ChannelDetails> result) {
        this.result = result;
    }

    public String getTotchannels() {
        return totchannels;
    }

    public void setTotchannels(String totchannels) {
        this.totchannels = totchannels;
    }
}
