/*
 * Holds seven string values for one service entry, including its expiry, renewal permission and
 * action, and implements Parcelable so it can travel in Android Parcels. CREATOR rebuilds
 * instances through the Parcel constructor, which must read exactly what writeToParcel wrote. The
 * no-argument constructor leaves every field null for the setters to fill.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceValidityDetails implements Parcelable {
    public static final Creator<ServiceValidityDetails> CREATOR = new Creator<ServiceValidityDetails>() {
        @Override
        public ServiceValidityDetails createFromParcel(Parcel in) {
            return new ServiceValidityDetails(in);
        }

        @Override
        public ServiceValidityDetails[] newArray(int size) {
            return new ServiceValidityDetails[size];
        }
    };
    private String servid;
    private String servname;
    private String expirydate;
    private String icon;
    /**
     * This is a String rather than a boolean, so callers compare its text; it is carried through
     * the Parcel like the other fields.
     */
    private String isRenewalAllowed;
    private String servkey;
    private String action;


    /**
     * Reads servid, servname, expirydate, icon, isRenewalAllowed, servkey and action in that
     * order, the same order writeToParcel uses. A Parcel written by RenewalServiceDetails puts
     * icon before expirydate and has no isRenewalAllowed, so it cannot be read here.
     */
    public ServiceValidityDetails(Parcel in) {
        servid = in.readString();
        servname = in.readString();
        expirydate = in.readString();
        icon = in.readString();
        isRenewalAllowed = in.readString();
        servkey = in.readString();
        action = in.readString();
    }

    public ServiceValidityDetails() {
    }

    public String getServid() {
        return servid;
    }

    public void setServid(String servid) {
        this.servid = servid;
    }

    public String getServname() {
        return servname;
    }

    public void setServname(String servname) {
        this.servname = servname;
    }

    public String getExpirydate() {
        return expirydate;
    }

    public void setExpirydate(String expirydate) {
        this.expirydate = expirydate;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIsRenewalAllowed() {
        return isRenewalAllowed;
    }

    public void setIsRenewalAllowed(String isRenewalAllowed) {
        this.isRenewalAllowed = isRenewalAllowed;
    }

    public String getServkey() {
        return servkey;
    }

    public void setServkey(String servkey) {
        this.servkey = servkey;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(servid);
        dest.writeString(servname);
        dest.writeString(expirydate);
        dest.writeString(icon);
        dest.writeString(isRenewalAllowed);
        dest.writeString(servkey);
        dest.writeString(action);
    }
}
