/*
 * Holds one channel's eighteen string attributes and lets Android pass it between components as a
 * Parcelable. writeToParcel flattens the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR.createFromParcel, reads them back in that same order. The empty
 * constructor is for instances filled through setters. Every attribute, including prices, numbers
 * and flags, is a String, so callers must parse and null-check them.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelDetails implements Parcelable {
    private String broadcaster;
    private String genres;
    private String language;
    private String chtitle;
    private String chlogo;
    /**
     * Prices are kept as text; turning them into numbers is left to the caller.
     */
    private String agentprice;
    private String chmrp;
    private String provider;
    private String channelno;
    private String agentid;
    private String providerid;
    private String chstatus;
    private String chid;
    private String priceid;
    private String chtype;
    /**
     * Flags such as issubscribed and disable are strings too, so their meaning depends on the
     * exact text a caller compares against.
     */
    private String issubscribed;
    private String lcochid;
    private String disable;

    /**
     * Reads eighteen strings in exactly the order writeToParcel writes them; Parcel strings carry
     * no field names, so if writeToParcel wrote chtitle before language while this read language
     * first, those two values would swap silently with no error.
     */
    public ChannelDetails(Parcel in) {
        broadcaster = in.readString();
        genres = in.readString();
        language = in.readString();
        chtitle = in.readString();
        chlogo = in.readString();
        agentprice = in.readString();
        chmrp = in.readString();
        provider = in.readString();
        channelno = in.readString();
        agentid = in.readString();
        providerid = in.readString();
        chstatus = in.readString();
        chid = in.readString();
        priceid = in.readString();
        chtype = in.readString();
        issubscribed = in.readString();
        lcochid = in.readString();
        disable = in.readString();
    }

    /**
     * Leaves every field null, for building an instance through the setters instead of from a
     * Parcel.
     */
    public ChannelDetails(){

    }

    /**
     * Android's Parcelable contract requires this public static CREATOR; the framework calls
     * createFromParcel to rebuild one object and newArray to allocate a typed array whose slots
     * start null.
     */
    public static final Creator<ChannelDetails> CREATOR = new Creator<ChannelDetails>() {
        @Override
        public ChannelDetails createFromParcel(Parcel in) {
            return new ChannelDetails(in);
        }

        @Override
        public ChannelDetails[] newArray(int size) {
            return new ChannelDetails[size];
        }
    };

    public String getBroadcaster() {
        return broadcaster;
    }

    public void setBroadcaster(String broadcaster) {
        this.broadcaster = broadcaster;
    }

    public String getGenres() {
        return genres;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getChtitle() {
        return chtitle;
    }

    public void setChtitle(String chtitle) {
        this.chtitle = chtitle;
    }

    public String getChlogo() {
        return chlogo;
    }

    public void setChlogo(String chlogo) {
        this.chlogo = chlogo;
    }

    public String getAgentprice() {
        return agentprice;
    }

    public void setAgentprice(String agentprice) {
        this.agentprice = agentprice;
    }

    public String getChmrp() {
        return chmrp;
    }

    public void setChmrp(String chmrp) {
        this.chmrp = chmrp;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getChannelno() {
        return channelno;
    }

    public void setChannelno(String channelno) {
        this.channelno = channelno;
    }

    public String getAgentid() {
        return agentid;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public String getProviderid() {
        return providerid;
    }

    public void setProviderid(String providerid) {
        this.providerid = providerid;
    }

    public String getChstatus() {
        return chstatus;
    }

    public void setChstatus(String chstatus) {
        this.chstatus = chstatus;
    }

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public String getPriceid() {
        return priceid;
    }

    public void setPriceid(String priceid) {
        this.priceid = priceid;
    }

    public String getChtype() {
        return chtype;
    }

    public void setChtype(String chtype) {
        this.chtype = chtype;
    }

    public String getIssubscribed() {
        return issubscribed;
    }

    public void setIssubscribed(String issubscribed) {
        this.issubscribed = issubscribed;
    }

    public String getLcochid() {
        return lcochid;
    }

    public void setLcochid(String lcochid) {
        this.lcochid = lcochid;
    }

    public String getDisable() {
        return disable;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors, so no
     * special-content flag applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor; writeString accepts null and the matching
     * readString gives null back, so unset fields survive a round trip. The flags argument is
     * unused.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(broadcaster);
        dest.writeString(genres);
        dest.writeString(language);
        dest.writeString(chtitle);
        dest.writeString(chlogo);
        dest.writeString(agentprice);
        dest.writeString(chmrp);
        dest.writeString(provider);
        dest.writeString(channelno);
        dest.writeString(agentid);
        dest.writeString(providerid);
        dest.writeString(chstatus);
        dest.writeString(chid);
        dest.writeString(priceid);
        dest.writeString(chtype);
        dest.writeString(issubscribed);
        dest.writeString(lcochid);
        dest.writeString(disable);
    }
}
