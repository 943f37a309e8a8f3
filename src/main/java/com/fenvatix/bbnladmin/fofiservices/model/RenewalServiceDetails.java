/*
 * Holds six string values for one service entry, including its id, name, icon, expiry date, key
 * and action, and implements Parcelable so it can travel in Android Parcels. CREATOR rebuilds an
 * instance through the Parcel constructor, which reads back what writeToParcel wrote. The
 * no-argument constructor leaves every field null for the setters to fill.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RenewalServiceDetails implements Parcelable {
    public static final Creator<RenewalServiceDetails> CREATOR = new Creator<RenewalServiceDetails>() {
        @Override
        public RenewalServiceDetails createFromParcel(Parcel in) {
            return new RenewalServiceDetails(in);
        }

        @Override
        public RenewalServiceDetails[] newArray(int size) {
            return new RenewalServiceDetails[size];
        }
    };
    private String servid;
    private String servname;
    private String icon;
    private String expirydate;
    private String servkey;
    private String action;

    /**
     * Reads servid, servname, icon, expirydate, servkey and action in that order, mirroring
     * writeToParcel. ServiceValidityDetails uses a different order, with expirydate before icon,
     * so the two layouts must not be mixed.
     */
    public RenewalServiceDetails(Parcel in) {
        servid = in.readString();
        servname = in.readString();
        icon = in.readString();
        expirydate = in.readString();
        servkey = in.readString();
        action = in.readString();
    }

    public RenewalServiceDetails() {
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getServkey() {
        return servkey;
    }

    public void setServkey(String servkey) {
        this.servkey = servkey;
    }

    public String getExpirydate() {
        return expirydate;
    }

    public void setExpirydate(String expirydate) {
        this.expirydate = expirydate;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Returns the same static CREATOR, giving callers access to it through a method.
     */
    public static Creator<RenewalServiceDetails> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(servid);
        dest.writeString(servname);
        dest.writeString(icon);
        dest.writeString(expirydate);
        dest.writeString(servkey);
        dest.writeString(action);
    }
}
