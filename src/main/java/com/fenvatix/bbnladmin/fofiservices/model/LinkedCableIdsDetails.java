/*
 * Describes one linked account with fourteen String values: name, contact details, address, login,
 * user, service and operator ids, a logo, a company name, a page and two subscription flags. It
 * implements Parcelable. writeToParcel writes every field in one fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order. LinkedCableIdsModel
 * carries a list of these objects.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LinkedCableIdsDetails implements Parcelable {
    /**
     * These fields have package access, not private, so code in this package can read or set them
     * without the getters.
     */
    String name;
    String mobileno;
    String emailid;
    String address;
    String loginid;
    String userid;
    String servid;
    String logo;
    String compname;
    String castregid;
    /**
     * issubscribed and is_ott_subscribed are Strings rather than booleans, so their meaning rests
     * on the text the caller stores.
     */
    String issubscribed;
    String page;
    String opid;
    String is_ott_subscribed;

    /**
     * Reads fourteen Strings in the order writeToParcel writes them, name first and
     * is_ott_subscribed last. Since all the fields are Strings, a mismatch in order puts values
     * into the wrong fields without any error.
     */
    public LinkedCableIdsDetails(Parcel in) {
        name = in.readString();
        mobileno = in.readString();
        emailid = in.readString();
        address = in.readString();
        loginid = in.readString();
        userid = in.readString();
        servid = in.readString();
        logo = in.readString();
        compname = in.readString();
        castregid = in.readString();
        issubscribed = in.readString();
        page = in.readString();
        opid = in.readString();
        is_ott_subscribed = in.readString();
    }

    /**
     * No-argument constructor for building an instance through the setters; every field starts
     * null.
     */
    public LinkedCableIdsDetails() {

    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel. newArray returns an array of the
     * given size filled with nulls.
     */
    public static final Creator<LinkedCableIdsDetails> CREATOR = new Creator<LinkedCableIdsDetails>() {
        @Override
        public LinkedCableIdsDetails createFromParcel(Parcel in) {
            return new LinkedCableIdsDetails(in);
        }

        @Override
        public LinkedCableIdsDetails[] newArray(int size) {
            return new LinkedCableIdsDetails[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getServid() {
        return servid;
    }

    public void setServid(String servid) {
        this.servid = servid;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCompname() {
        return compname;
    }

    public void setCompname(String compname) {
        this.compname = compname;
    }

    public String getCastregid() {
        return castregid;
    }

    public void setCastregid(String castregid) {
        this.castregid = castregid;
    }

    public String getIssubscribed() {
        return issubscribed;
    }

    public void setIssubscribed(String issubscribed) {
        this.issubscribed = issubscribed;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getOpid() {
        return opid;
    }

    public void setOpid(String opid) {
        this.opid = opid;
    }

    public String getIs_ott_subscribed() {
        return is_ott_subscribed;
    }

    public void setIs_ott_subscribed(String is_ott_subscribed) {
        this.is_ott_subscribed = is_ott_subscribed;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the same sequence the Parcel constructor reads them, so a new field
        // must go in at the matching spot on both sides. Null Strings are written as null and read
        // back as null.
        dest.writeString(name);
        dest.writeString(mobileno);
        dest.writeString(emailid);
        dest.writeString(address);
        dest.writeString(loginid);
        dest.writeString(userid);
        dest.writeString(servid);
        dest.writeString(logo);
        dest.writeString(compname);
        dest.writeString(castregid);
        dest.writeString(issubscribed);
        dest.writeString(page);
        dest.writeString(opid);
        dest.writeString(is_ott_subscribed);
    }
}
