/*
 * Describes one proof entry, with a name, a type key, count limits, two integer permission fields
 * and a list of ImageDetails, and implements Parcelable so it can be passed through Android
 * Parcels. writeToParcel and the Parcel constructor must stay in step: they write and read the
 * same six values in the same order, and CREATOR rebuilds instances through that constructor. The
 * isImageChanged flag is a public field that can also be reached through its getter and setter.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProofsDetails implements Parcelable {

    public static final Creator<ProofsDetails> CREATOR = new Creator<ProofsDetails>() {
        @Override
        public ProofsDetails createFromParcel(Parcel in) {
            return new ProofsDetails(in);
        }

        @Override
        public ProofsDetails[] newArray(int size) {
            return new ProofsDetails[size];
        }
    };
    /**
     * Defaults to false and is not among the values written to the Parcel.
     */
    public boolean isImageChanged;
    String proofname;
    String ptypekey;
    int maxlimit;
    int remainlmt;
    int allowreplace;
    int allowupdate;
    ArrayList<ImageDetails> imgs;

    /**
     * Stores the given list reference as it is, so later changes the caller makes to that list
     * show through getImgs.
     */
    public ProofsDetails(String proofname, String ptypekey, int maxlimit, int remainlmt, int allowreplace, int allowupdate,ArrayList<ImageDetails> imgs) {
        this.proofname = proofname;
        this.maxlimit = maxlimit;
        this.remainlmt = remainlmt;
        this.imgs = imgs;
        this.ptypekey = ptypekey;
        this.allowupdate = allowupdate;
        this.allowreplace = allowreplace;
    }

    /**
     * Reads in the order proofname, maxlimit, remainlmt, ptypekey, allowreplace, allowupdate. This
     * differs from the field declaration order but matches writeToParcel, and reordering either
     * side alone shifts every later value into the wrong field.
     */
    public ProofsDetails(Parcel in) {
        proofname = in.readString();
        maxlimit = in.readInt();
        remainlmt = in.readInt();
        ptypekey = in.readString();
        allowreplace = in.readInt();
        allowupdate = in.readInt();
    }

    public String getProofname() {
        return proofname;
    }

    public void setProofname(String proofname) {
        this.proofname = proofname;
    }

    public String getPtypekey() {
        return ptypekey;
    }

    public void setPtypekey(String ptypekey) {
        this.ptypekey = ptypekey;
    }

    public int getMaxlimit() {
        return maxlimit;
    }

    public void setMaxlimit(int maxlimit) {
        this.maxlimit = maxlimit;
    }

    public int getRemainlmt() {
        return remainlmt;
    }

    public void setRemainlmt(int remainlmt) {
        this.remainlmt = remainlmt;
    }

    public ArrayList<ImageDetails> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<ImageDetails> imgs) {
        this.imgs = imgs;
    }

    public int getAllowupdate() {
        return allowupdate;
    }

    public void setAllowupdate(int allowupdate) {
        this.allowupdate = allowupdate;
    }

    public int getAllowreplace() {
        return allowreplace;
    }

    public void setAllowreplace(int allowreplace) {
        this.allowreplace = allowreplace;
    }

    /**
     * Returns 0 because none of the values written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(proofname);
        dest.writeInt(maxlimit);
        dest.writeInt(remainlmt);
        dest.writeString(ptypekey);
        dest.writeInt(allowreplace);
        dest.writeInt(allowupdate);
    }

    @Override
    public String toString() {
        return  "ProofsDetails{" +
                "proofname='" + proofname + '\'' +
                ", ptypekey='" + ptypekey + '\'' +
                ", maxlimit=" + maxlimit +
                ", remainlmt=" + remainlmt +
                ", allowupdate=" + allowupdate +
                ", allowreplace=" + allowreplace +
                ", imgs=" + imgs +
                '}';
    }

    public boolean isImageChanged() {
        return isImageChanged;
    }

    public void setImageChanged(boolean imageChanged) {
        isImageChanged = imageChanged;
    }
}
