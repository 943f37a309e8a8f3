package com.fenvatix.bbnladmin.fofiservices.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One service or plan a new connection can ask for. Parcelable, because the list travels to the
 * selection dialog in its arguments; the parcel holds id, title, description, keyword in that order.
 */
public class AvailableServiceDetails implements Parcelable {
    private String id;
    private String title;
    private String description;
    private String keyword;

    /**
     * Rebuilds each entry from the dialog arguments through the Parcel constructor.
     */
    public static final Creator<AvailableServiceDetails> CREATOR = new Creator<AvailableServiceDetails>() {
        @Override
        public AvailableServiceDetails createFromParcel(Parcel in) {
            return new AvailableServiceDetails(in);
        }

        @Override
        public AvailableServiceDetails[] newArray(int size) {
            return new AvailableServiceDetails[size];
        }
    };

    /**
     * Leaves all four fields null until the setters run.
     */
    public AvailableServiceDetails() {
    }

    /**
     * Reads in the order writeToParcel writes: id, title, description, keyword.
     */
    protected AvailableServiceDetails(Parcel in) {
        id = in.readString();
        title = in.readString();
        description = in.readString();
        keyword = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the Parcel constructor. A new field must go at the same
        // position in both, or later values shift into the wrong fields.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(keyword);
    }
}
