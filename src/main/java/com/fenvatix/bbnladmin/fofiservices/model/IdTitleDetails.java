/*
 * Stores an int id and four Strings (title, selection type, mandatory and base pack), and can
 * travel through an Android Parcel. writeToParcel writes the fields in one fixed order. The Parcel
 * constructor, which CREATOR calls, reads them back in that same order.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IdTitleDetails implements Parcelable {
    private int id;
    private String title;
    private String selectiontype;
    private String mandatory;
    private String basepack;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: the int id first, then
     * title, selectiontype, mandatory and basepack. Changing one side without the other shifts
     * every later value.
     */
    public IdTitleDetails(Parcel in) {
        id = in.readInt();
        title = in.readString();
        selectiontype = in.readString();
        mandatory = in.readString();
        basepack = in.readString();
    }

    /**
     * Android needs this for Parcelable so it can rebuild instances. newArray returns an array of
     * nulls of the requested size.
     */
    public static final Creator<IdTitleDetails> CREATOR = new Creator<IdTitleDetails>() {
        @Override
        public IdTitleDetails createFromParcel(Parcel in) {
            return new IdTitleDetails(in);
        }

        @Override
        public IdTitleDetails[] newArray(int size) {
            return new IdTitleDetails[size];
        }
    };

    /**
     * Builds an instance field by field through the setters. The id then defaults to 0 and the
     * Strings to null.
     */
    public IdTitleDetails() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSelectiontype() {
        return selectiontype;
    }

    public void setSelectiontype(String selectiontype) {
        this.selectiontype = selectiontype;
    }

    public String getMandatory() {
        return mandatory;
    }

    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    public String getBasepack() {
        return basepack;
    }

    public void setBasepack(String basepack) {
        this.basepack = basepack;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(selectiontype);
        dest.writeString(mandatory);
        dest.writeString(basepack);
    }
}
