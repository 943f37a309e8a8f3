/*
 * Holds one package's id, name, icon, price, channel totals, category, code and two flag strings,
 * and can be sent between Android components as a Parcel. writeToParcel writes the ten fields in
 * declaration order, and the Parcel constructor reads them in the same order, so both methods must
 * change together. toString prints every field in quotes for logging. PackageDetailsBody relies on
 * this toString when it prints its list.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PackageDetails implements Parcelable {

    private String pkgid;
    private String pkgname;
    private String pkgicon;
    private String pkgprice;
    private String totchnls;
    private String totchnlprice;
    private String pkgctg;
    private String pkgcode;
    /**
     * issubscribed and disable are strings, not booleans. Their accepted values are decided
     * outside this class, so any comparison must use the exact text the data carries.
     */
    private String issubscribed;
    private String disable;

    /**
     * Android finds this CREATOR by name when unparcelling; createFromParcel hands the Parcel to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<PackageDetails> CREATOR = new Parcelable.Creator<PackageDetails>() {
        @Override
        public PackageDetails createFromParcel(Parcel in) {
            return new PackageDetails(in);
        }

        @Override
        public PackageDetails[] newArray(int size) {
            return new PackageDetails[size];
        }
    };

    /**
     * A null field prints as 'null' inside quotes, for example pkgname='null', which looks the
     * same as a field holding the text null.
     */
    @Override
    public String toString() {
        return "PackageDetails{" +
                "pkgid='" + pkgid + '\'' +
                ", pkgname='" + pkgname + '\'' +
                ", pkgicon='" + pkgicon + '\'' +
                ", pkgprice='" + pkgprice + '\'' +
                ", totchnls='" + totchnls + '\'' +
                ", totchnlprice='" + totchnlprice + '\'' +
                ", pkgctg='" + pkgctg + '\'' +
                ", pkgcode='" + pkgcode + '\'' +
                ", issubscribed='" + issubscribed + '\'' +
                ", disable='" + disable + '\'' +
                '}';
    }

    /**
     * The order must mirror writeToParcel, from pkgid first to disable last. Inserting a field in
     * one method but not the other shifts every later value by one.
     */
    public PackageDetails(Parcel in) {

        pkgid = in.readString();
        pkgname = in.readString();
        pkgicon = in.readString();
        pkgprice = in.readString();
        totchnls = in.readString();
        totchnlprice = in.readString();
        pkgctg = in.readString();
        pkgcode = in.readString();
        issubscribed = in.readString();
        disable = in.readString();

    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument
     * constructor; it leaves every field null.
     */
    public PackageDetails() { }

    public String getPkgid() {
        return pkgid;
    }

    public void setPkgid(String pkgid) {
        this.pkgid = pkgid;
    }

    public String getPkgname() {
        return pkgname;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public String getPkgicon() {
        return pkgicon;
    }

    public void setPkgicon(String pkgicon) {
        this.pkgicon = pkgicon;
    }

    public String getPkgprice() {
        return pkgprice;
    }

    public void setPkgprice(String pkgprice) {
        this.pkgprice = pkgprice;
    }

    public String getTotchnls() {
        return totchnls;
    }

    public void setTotchnls(String totchnls) {
        this.totchnls = totchnls;
    }

    public String getTotchnlprice() {
        return totchnlprice;
    }

    public void setTotchnlprice(String totchnlprice) {
        this.totchnlprice = totchnlprice;
    }

    public String getPkgctg() {
        return pkgctg;
    }

    public void setPkgctg(String pkgctg) {
        this.pkgctg = pkgctg;
    }

    public String getPkgcode() {
        return pkgcode;
    }

    public void setPkgcode(String pkgcode) {
        this.pkgcode = pkgcode;
    }

    public String getIssubscribed() {
        return issubscribed;
    }

    public void setIssubscribed(String issubscribed) {
        this.issubscribed = issubscribed;
    }

    public String getDisable() {
        return disable;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument i is not used. Each writeString pairs with exactly one readString in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {

        dest.writeString(pkgid);
        dest.writeString(pkgname);
        dest.writeString(pkgicon);
        dest.writeString(pkgprice);
        dest.writeString(totchnls);
        dest.writeString(totchnlprice);
        dest.writeString(pkgctg);
        dest.writeString(pkgcode);
        dest.writeString(issubscribed);
        dest.writeString(disable);
    }
}
